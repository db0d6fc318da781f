/*
 * Renders a byte buffer holding one information element made of ASN.1 BER-style tag-length-value
 * components as indented, human-readable text. decodeQ931FacilityAsn copies the bytes into the
 * static IE array, clears the static printString, checks the leading bytes and then walks the
 * top-level components, dispatching on each tag to a decodeTags method. Invoke components go on
 * through decodeArgument to a per-opcode parser, which calls shared helpers for names, numbers,
 * enumerations and raw hex dumps. Parsing methods take a start index into IE and return how many
 * bytes they account for, so callers advance by that value. Optional-field helpers return 0, which
 * lets the next field test the same byte. Output is only appended to printString, and print()
 * returns it afterwards.
 */
package com.cisco.vlt.trans;

/**
 * The class keeps no per-instance state: IE and printString are static, so every instance shares
 * one input buffer and one output, and a decode through one instance replaces what any other
 * instance sees.
 */
public class facilityIeDecode {
	/**
	 * These are universal tag bytes. INTEGER_TAG gates the invoke id and opcode checks, ENUM_TAG
	 * gates the screening indicator, the diversion procedure and the other enumerated fields,
	 * OCTET_STRING_TAG selects name strings, NULL_TAG marks an unavailable name, and
	 * NumericString_TAG selects digit strings and call identities.
	 */
	static final int BOOLEAN_TAG = 0x01;
	static final int INTEGER_TAG = 0x02;
	static final int BIT_STRING_TAG = 0x03;
	static final int OCTET_STRING_TAG = 0x04;
	static final int NULL_TAG = 0x05;
	static final int OBJECT_ID_TAG = 0x06;
	static final int ENUM_TAG = 0x0a;
        static final int NumericString_TAG = 0x12;


	/**
	 * These are operation codes that decodeArgument compares with the INTEGER read after the
	 * invoke id. Each one selects a parser and the label printed above the argument.
	 */
	static final int callingName = 0;
	static final int calledName = 1;
	static final int connectName = 2;
	static final int busyName = 3;

	/**
	 * pathReplaceRetain reuses the propose parser, while pathReplaceInvite (86) only gets a raw
	 * dump of its argument.
	 */
	static final int pathReplacePropose = 4;
	static final int pathReplaceSetup = 5;
	static final int pathReplaceRetain = 6;
	static final int pathReplaceInvite = 86;

	static final int callTransferIdentity = 7;
	static final int callTransferAbandon = 8;
	static final int callTransferInitiate = 9;
	static final int callTransferSetup = 10;
	static final int callTransferActive = 11;
	static final int callTransferComplete = 12;
	static final int callTransferUpdate = 13;
	static final int subaddressTransfer = 14;
	static final int activateDiversionQ = 15;
	static final int deactivateDiversionQ = 16;
	static final int interrogateDiversionQ  = 17;
	static final int checkRestriction  = 18;
	static final int callRerouting  = 19;
	static final int divertingLegInformation1  = 20;
	static final int divertingLegInformation2  = 21;
	static final int divertingLegInformation3  = 22;
	static final int cfnrDivertedLegFailed  = 23;

	/**
	 * mwiDeactivate is decoded with the same parser as mwiActivate; mwiInterogate only gets a raw
	 * dump.
	 */
	static final int mwiActivate  = 80;
	static final int mwiDeactivate  = 81;
	static final int mwiInterogate  = 82;

	/**
	 * The values are not in ascending order, but decodeArgument tests each one separately, so
	 * their order has no effect. Every code in this group gets only defaultParseFunc's raw dump.
	 */
	static final int ccbsRequest  = 40;
	static final int ccnrRequest  = 27;
	static final int ccCancel  = 28;
	static final int ccExecPossible = 29;
	static final int ccPathReserve = 30;
	static final int ccRingout = 31;
	static final int ccSuspend = 32;
	static final int ccResume = 33;
	/**
	 * decodeArgument compares the values from 1008 upward with the opcode in exactly the same way
	 * as the operation codes above, and they too get only a raw dump. The hex in each trailing
	 * comment is the same number.
	 */
	static final int unspecified = 1008; /* 0x03F0 */
	static final int shortTermRejection = 1010; /* 0x03F2 */
	static final int longTermRejection = 1011; /* 0x03F3 */
	static final int remoteUserBusyAgain = 1012; /* 0x03F4 */
	static final int failureToMatch = 1013; /* 0x03F5 */
	static final int failedDueToInterworking = 1014; /* 0x03F6 */

	/**
	 * Holds the bytes being decoded, one byte per char. Every method indexes it directly with the
	 * char offset it is given, and decodeQ931FacilityAsn replaces it with a copy of the caller's
	 * array.
	 */
	static char [] IE;
	/**
	 * Holds the accumulated output text. Only decodeQ931FacilityAsn resets it, and print() reads
	 * it.
	 */
	static String printString = "";

        /**
         * Replaces IE with an array of the same length whose front holds the bytes from idx onward
         * and whose tail is zero. For example, {a,b,c,d} with idx 1 becomes {b,c,d,0}.
         */
        private static void shiftIePtr( int idx )
        {
          char[] IE_shift = new char[ IE.length ];

          for( int i = idx; i < IE.length; i++ )
          {
            IE_shift[ i - idx ] = IE[ i ];
          }
          IE = IE_shift;
        }

	/**
	 * Output is appended rather than written to a stream, so all text stays buffered in the shared
	 * printString until print() is called.
	 */
	private void printf(String str) {
		printString += str;
	}

	/**
	 * Reads the BER length that follows the tag at iePtr and returns it clipped to the bytes left
	 * in IE. sizeofLen[0] receives the number of length octets, so callers compute a whole
	 * element's size as len + sizeofLen[0] + 1. The ieSize argument is not consulted.
	 */
	int getLen(char iePtr, int ieSize, int[] sizeofLen) {
		int len;
		// When no length byte is left, the element is reported as empty with a one-byte length, so
		// callers still advance by 2.
		if (iePtr + 1 >= IE.length) {
			sizeofLen[0] = 1;
			return 0;
		}
		len = IE[iePtr + 1];
		// In the short form the byte itself is the length: 30 06 gives 6.
		if (len <= 0x7f) {
			sizeofLen[0] = 1; // 1 byte for length length
			return boundLen(iePtr, len, 2);
		}

		// The 0x80 marker is kept as the value 128, clipped by boundLen, and counted as three
		// octets.
		if (len == 0x80) { // indefinate length
			sizeofLen[0] = 3; /* 1 for ieID, 1 for length length and 1 for end Mark */
			return boundLen(iePtr, len, 2);
		}

		// In the long form the low seven bits count the length octets that follow, read most
		// significant first. For example, 30 82 01 05 gives lenlen 2, len 0x0105 = 261 and
		// sizeofLen 3, and boundLen is called with a header size of 4.
		int lenlen = (len & 0x7f);
		len = 0;
		for (int i = 0; i < lenlen; i++) {
			// The loop stops early when the length octets run off the end of IE or when the value
			// already exceeds the buffer size, so len grows no further.
			if (iePtr + 2 + i >= IE.length || len > IE.length) {
				break;
			}
			len = len * 256 + IE[iePtr+2+i]; // process all most significant bytes
		}
		sizeofLen[0] = lenlen+1; // total num of octes that mean length
		return boundLen(iePtr, len, lenlen + 2);

	}

	/**
	 * Limits len to the bytes that follow a header of headerSize starting at iePtr. With IE.length
	 * 10, iePtr 4 and a header of 2, 4 bytes remain, so a declared length of 7 becomes 4. A header
	 * that ends past the buffer, or a negative len, yields 0.
	 */
	private int boundLen(char iePtr, int len, int headerSize) {
		int available = IE.length - iePtr - headerSize;
		if (available < 0 || len < 0) {
			return 0;
		}
		return Math.min(len, available);
	}

	/**
	 * Combines len content bytes into an int, big-endian: 01 2C gives 300. Each char holds 0..255,
	 * so bytes are added unsigned. With more than four bytes, the leading bytes shift out of the
	 * int.
	 */
	int getINTEGER(char iePtr, int len) {
		int val = 0;
		for (int i = 0; i < len; i++) {
			val = (val << 8) + IE[iePtr+i];
		}
		return val;
	}

	/**
	 * Writes four spaces per level. Every label line starts with this call, which is how nesting
	 * depth shows in the output.
	 */
	void indentLevel(int indentLvl) {
		for (int i = 0; i < indentLvl; i++) {
			printf("    ");
		}
	}

	/**
	 * Prints the element at iePtr as its tag, its clipped length and its contents in hex, sixteen
	 * bytes per line, then returns the element's total size. Contents are read from iePtr + 2. The
	 * ieSize argument is unused, so each dump is bounded only by the element's own length header.
	 */
	int printRawApdu(String ieBanner, int indentLvl, char iePtr, int ieSize) {

		int i = 0;
		int[] sizeofLen = new int[1]; //java doesnt support pass by reference
		char tag;
		int len;

		tag = IE[iePtr + i];
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr +=2;
		indentLevel(indentLvl);
		printf(ieBanner + ": " + toHex02x(tag) + ", Len: " + len + "\n");

		indentLevel(indentLvl + 1);
		// After every sixteenth byte (i = 15, 31, ...) the line is broken and re-indented one
		// level deeper than the banner.
		for (i = 0; i < len; i++) {
			this.printf(toHex02x(IE[iePtr + i]) + " ");
			if (i % 16 == 15) {
				printf("\n");
				indentLevel(indentLvl + 1);
			}
		}
		if( i % 16 != 15 ) printf( "\n\n" );
	    else printf( "\n" );
		// The total is one tag byte plus the length octets plus the contents. For example, 04 03
		// 41 42 43 returns 3 + 1 + 1 = 5.
		return len + sizeofLen[0] + 1;
	}

	/**
	 * Works like printRawApdu, but shows printable ASCII (space through tilde) inside double
	 * quotes and every other byte as two-digit hex, so 41 42 0D 43 prints as a quoted AB, then 0D,
	 * then a quoted C. The tag is shown in unpadded lowercase hex. Returns the element's total
	 * size.
	 */
	int printGenericString(String ieBanner, int indentLvl, char iePtr, int ieSize) {
		int i = 0;
		int[] sizeofLen = new int[1];
		char tag;
		int len;
		// Set to 1 while a quoted run is open. The quote is closed before any hex byte, any line
		// break and the end of the output, so quotes never span lines.
		int qState = 0; // quote state

		tag = IE[iePtr +i];
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr +=2;
		indentLevel(indentLvl);
		printf(ieBanner + ": " + Integer.toHexString(tag) + ", Len: " + len + "\n");

		indentLevel(indentLvl + 1);
		for (i = 0; i < len; i++) {
			if( (IE[iePtr + i] >= ' ')&&(IE[iePtr + i] < 127) ) {
				if( qState == 0 ) {printf("\"");qState = 1; }
				printf( Character.toString( IE[iePtr + i] ) );
			} else {
				if( qState == 1 ) {printf("\"");qState = 0; }
				printf(toHex02x(IE[iePtr + i]) + " ");
			}
			if (i % 16 == 15) {
				if( qState == 1 ) {printf("\"");qState = 0; }
				printf("\n");
				indentLevel(indentLvl + 1);
			}
		}
		if( qState == 1 ) {printf("\"");qState = 0; }
		if( i % 16 != 15 ) printf( "\n\n" );
	    else printf( "\n" );

		return len + sizeofLen[0] + 1;
	}

	/**
	 * Prints an identity string tagged tags[0] in place, or one wrapped in a constructed element
	 * tagged tags[1]. For tags[1], the two-byte wrapper header is skipped, the inner element is
	 * printed and the wrapper's size is returned; for tags[0], the element's own size is returned.
	 * Any other tag returns 0 when optional; otherwise the inner element is dumped raw under
	 * Invalid plus the name, and the outer size is returned.
	 */
	int printCallIdentity( String name, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional)
	{
		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];
	
		if (IE[iePtr] == tags[0]) {
			i += printGenericString(name, indentLvl, iePtr, len);
			return i;
		}


		if (IE[iePtr] == tags[1]) {
			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2;
			i += printGenericString(name, indentLvl, iePtr, len);
			return len + sizeofLen[0] + 1;
		}

	
		// Returning 0 consumes nothing, so the caller's next field checks the same byte.
		if (optional)
			return 0;
	
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		i += printRawApdu("Invalid " + name, indentLvl, iePtr, len);
		return len + sizeofLen[0] + 1;
	}


	/**
	 * Uses the same tag selection as printCallIdentity: a primitive string tagged tags[0], or a
	 * wrapper tagged tags[1], is printed with printGenericString. A non-matching tag yields 0 when
	 * the field is optional, or an Invalid raw dump of the inner element when it is not.
	 */
	int printNameData( String name, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional)
	{

		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];
	
		if (IE[iePtr] == tags[0]) {
			i += printGenericString(name, indentLvl, iePtr, len);
			return i;
		}

		if (IE[iePtr] == tags[1]) {
			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2;
			i += printGenericString(name, indentLvl, iePtr, len);
			return len + sizeofLen[0] + 1;
		}
	
		if (optional)
			return 0;
	
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		i += printRawApdu("Invalid " + name, indentLvl, iePtr, len);
		return len + sizeofLen[0] + 1;
	}


	/**
	 * Prints a name string that must carry tag 0x04. If ieSize leaves bytes after it, the next
	 * element is dumped raw as its characterSet. The second tag passed is 0xff, which only matches
	 * a byte of that value. Returns the bytes consumed.
	 */
	int printNameSet( String name, int indentLvl, char iePtr , int ieSize)
	{

 		int i = 0;
		i += printNameData(name, indentLvl, iePtr, ieSize - i, new char[]{OCTET_STRING_TAG, 0xff}, false);
		// Only one trailing element is printed here; anything after it is left for the caller's
		// leftover check.
		if (i < ieSize) {
			i += printRawApdu("characterSet", indentLvl, (char)(iePtr + i), ieSize - i);
		}


		return i;
	}


	/**
	 * Prints the element's content as a decimal integer. For example, 02 01 05 prints 5 and
	 * returns 3.
	 */
	int printINTEGER( String ieBanner, int indentLvl, char iePtr, int ieSize)
	{
		int[] sizeofLen = new int[1];
		int len;
		int val;

		
		// The tag is never read, so a context-tagged element, such as 0x80 or 0xa0 in
		// printMsgCentreId, is printed the same way as a universal INTEGER.
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		val = getINTEGER(iePtr, len);
		indentLevel(indentLvl);
		printf(ieBanner + ": " + val + "\n");

		return len + sizeofLen[0] + 1;
	}

	/**
	 * Any nonzero content prints true. A zero-length content decodes to 0 and prints false.
	 */
	int printBOOLEAN( String ieBanner, int indentLvl, char iePtr, int ieSize)
	{
		int i = 0;
		int[] sizeofLen = new int[1];
		char tag;
		int len;
		int val;

		tag = IE[iePtr +i];
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		val = getINTEGER(iePtr, len);
		indentLevel(indentLvl);
		if (val != 0)
			printf( ieBanner + ": true\n");
		else
			printf(ieBanner + ": false\n");

		return len + sizeofLen[0] + 1;
	}


	/**
	 * Prints the decoded value with its label from name when val is below namesz. For example, 0a
	 * 01 02 with the DiversionReason table prints cfb(2). Larger values print Unknown(val).
	 * Returns the element's size.
	 */
	int printNamedINTEGER( String ieBanner, int indentLvl, char iePtr, int ieSize, String[] name, int namesz)
	{

		int i = 0;
		int[] sizeofLen = new int[1];
		char tag;
		int len;
		int val;
		
		tag = IE[iePtr + i];
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		val = getINTEGER(iePtr, len);
		indentLevel(indentLvl);
		if (val < namesz)
			printf(ieBanner + ": " + name[val]+"(" + val + ")\n");
		else
			printf(ieBanner + ": Unknown(" + val +")\n");


		return len + sizeofLen[0] + 1;
	}

	/**
	 * ENUMERATED content is encoded like INTEGER content, so one integer path serves both types.
	 */
	int printNamedENUM( String ieBanner, int indentLvl, char iePtr, int ieSize, String [] name, int namesz)
	{
		return printNamedINTEGER(ieBanner, indentLvl, iePtr, ieSize, name, namesz);

	}

	/**
	 * Decodes an INTEGER element without printing anything. The value goes out through val[0] and
	 * the element's size is returned, which lets decodeTagsA1 read the opcode silently.
	 */
	int decodeINTEGER( int[] val, char iePtr, int ieSize)
	{

		int[] sizeofLen = new int[1];
		int len;
		
		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += 2;
		val[0] = getINTEGER(iePtr, len);

		return len + sizeofLen[0] + 1;
	}

    /**
     * Follows the same tag selection and return rules as printNameData and is used for the digit
     * strings of party numbers.
     */
    int printNumberDigits( String name, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional)
    {

        int len = ieSize;
 	int i = 0;
	int[] sizeofLen = new int[1];

        
        if (IE[iePtr] == tags[0]) {
        	i += printGenericString(name, indentLvl, iePtr, len);
        	return i;
        }


        if (IE[iePtr] == tags[1]) {
            len = getLen(iePtr, ieSize, sizeofLen);
            iePtr += 2;
            i += printGenericString(name, indentLvl, iePtr, len);
            return len + sizeofLen[0] + 1;
        }

        
        if (optional)
            return 0;

        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr += 2;
        i += printRawApdu("Invalid " + name, indentLvl, iePtr, len);
        return len + sizeofLen[0] + 1;
    }

	/**
	 * Returns only the header size (tag plus length octets), not the contents, so adding it to an
	 * offset steps into a constructed element instead of past it. For example, 30 06 ... returns
	 * 2.
	 */
	int skipSTRUCTURE( char iePtr, int ieSize) {
		int[] sizeofLen = new int[1];
		
		getLen(iePtr, ieSize, sizeofLen);

		return sizeofLen[0] + 1;
	}


/* Manually written Parse functions for Facility IE: Begin */

	int defaultParseFunc( String name, int indentLvl, char iePtr, int ieSize ) {
		// Fallback for operations that have no field-level parser. It prints the operation name,
		// then dumps the whole argument element raw one level deeper and returns that element's
		// size.
		indentLevel(indentLvl);
		printf(name + ":\n");
		return printRawApdu("Argument", indentLvl + 1, iePtr, ieSize);
	}

	/**
	 * Decodes a Name CHOICE by its first tag. Each alternative comes in a primitive form (0x8n)
	 * and a constructed form (0xan) that wraps an inner element. Where this method itself enters a
	 * wrapper, it returns the wrapper's size at once. Otherwise, leftover bytes within ieSize are
	 * dumped as Data Not Parsed, and the count of consumed bytes is returned.
	 */
	int genericNameParseFunc( String name, int indentLvl, char iePtr, int ieSize ) {

		int len = ieSize;
 		int i = 0;
		char tag;
		int[] sizeofLen = new int[1];

		tag = IE[iePtr +i];
		indentLevel(indentLvl);
		printf(name + ":\n");

		switch (tag) {

			// For the simple names, printNameData accepts both tags itself and unwraps the 0xa0
			// form.
			case 0xa0:
			case 0x80: i += printNameData( "namePresentationAllowedSimple", indentLvl + 1, iePtr, len - i, new char[] {0x80, 0xa0}, false); break;
			// The 0x81 form passes the tagged element straight to printNameSet. For 0xa1, the
			// wrapper header is skipped and the wrapper's size is returned, which bypasses the
			// leftover check below.
			case 0xa1:
			case 0x81:
				if (tag == 0x81) {
					i += printNameSet( "namePresentationAllowedExtended", indentLvl + 1, iePtr, len - i);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length

					i += printNameSet( "namePresentationAllowedExtended", indentLvl + 1, iePtr, len - i);
					return len + sizeofLen[0] + 1;
				}
			break;

			// The restricted simple name follows the same rule as the allowed one: printNameData
			// handles both 0x82 and 0xa2.
			case 0xa2:
			case 0x82:  i += printNameData( "namePresentationRestrictedSimple", indentLvl + 1, iePtr, len - i, new char[] {0x82, 0xa2}, false); break;

			case 0xa3:
			case 0x83:

				if (tag == 0x83) {
					i += printNameSet( "namePresentationRestrictedExtended", indentLvl + 1, iePtr, len - i);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length

					i += printNameSet( "namePresentationRestrictedExtended", indentLvl + 1, iePtr, len - i);
					return len + sizeofLen[0] + 1;
				}
			break;

			// The restricted-null alternative has no fields to decode, so it is only dumped raw.
			case 0xa7:
			case 0x87:
				if (tag == 0x87) {
					i += printRawApdu("namePresentationRestrictedNull", indentLvl + 1, iePtr, len - i);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length

					i += printRawApdu("namePresentationRestrictedNull", indentLvl + 1, iePtr, len - i);
					return len + sizeofLen[0] + 1;
				}
			break;

			// A universal NULL (0x05) element means that no name is available.
			case NULL_TAG:
				i += printRawApdu("nameNotAvailable", indentLvl + 1, iePtr, len - i);
			break;

			// Any other first tag is dumped raw as one element.
			default:
				i += printRawApdu("Unknown Argument", indentLvl + 1, iePtr, len - i);
			break;

		}


		// Bytes that the chosen alternative left within ieSize are shown rather than dropped. For
		// example, with ieSize 10 and 6 bytes consumed, the element starting at offset 6 is
		// dumped.
		if (i < len) {
			i += printRawApdu("Data Not Parsed", indentLvl + 1, (char)(iePtr + i), len - i);
		}


		return i;
	}


	/**
	 * Prints an ENUMERATED basic-service value by name, using the value as the table index.
	 * Entries 4 through 31 are N/A placeholders that keep telephony at 32 and videotelephony at
	 * 36; values of 37 and up print Unknown. A non-matching optional field returns 0, and a
	 * non-matching mandatory field dumps the whole element under Invalid.
	 */
	int printBasicService(String ieBanner, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional)
	{
		int i = 0;
		int[] sizeofLen = new int[1];


		/* BearerServiceValue ::= [P0] IMPLICIT ENUMERATED  */
		String name[] = {
			"allServices", /* [P0]  (0)   */
			"speech", /* [P0]  (1)   */
			"unrestrictedDigitalInformation", /* [P0]  (2)   */
			"audio3100Hz", /* [P0]  (3)   */
			"N/A", /* [P0]  (4)   */
			"N/A", /* [P0]  (5)   */
			"N/A", /* [P0]  (6)   */
			"N/A", /* [P0]  (7)   */
			"N/A", /* [P0]  (8)   */
			"N/A", /* [P0]  (9)   */
			"N/A", /* [P0]  (10)  */
			"N/A", /* [P0] (11)  */
			"N/A", /* [P0] (12)  */
			"N/A", /* [P0] (13)  */
			"N/A", /* [P0] (14)  */
			"N/A", /* [P0] (15)  */
			"N/A", /* [P0] (16)  */
			"N/A", /* [P0] (17)  */
			"N/A", /* [P0] (18)  */
			"N/A", /* [P0] (19)  */
			"N/A", /* [P0] (20)  */
			"N/A", /* [P0] (21)  */
			"N/A", /* [P0] (22)  */
			"N/A", /* [P0] (23)  */
			"N/A", /* [P0] (24)  */
			"N/A", /* [P0] (25)  */
			"N/A", /* [P0] (26)  */
			"N/A", /* [P0] (27)  */
			"N/A", /* [P0] (28)  */
			"N/A", /* [P0] (29)  */
			"N/A", /* [P0] (30)  */
			"N/A", /* [P0] (31)  */
			"telephony", /* [P0] (32)  */
			"telex", /* [P0] (33)  */
			"telefaxGroup4Class1", /* [P0] (34)  */
			"videotexSyntaxBased", /* [P0] (35)  */
			"videotelephony", /* [P0] (36)  */
		};
		int namesz = name.length;
		
		if (IE[iePtr + i] == tags[0]) {
			i += printNamedENUM( ieBanner, indentLvl, (char)(iePtr + i), ieSize - i, name, namesz);
		} else if (IE[iePtr + i] == tags[1]) {
			// The inner ENUMERATED sits right after the two-byte wrapper header, and the wrapper's
			// full size is returned.
			int len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length
			i += printNamedENUM(ieBanner, indentLvl, (char)(iePtr + i), len, name, namesz);
			return len + sizeofLen[0] + 1;
		} else if (!optional) {
			i += printRawApdu("Invalid " + ieBanner, indentLvl, iePtr, ieSize - i);
		}
		
		return i;
	}

	/**
	 * Has the same structure as printBasicService, with a four-entry DiversionReason table indexed
	 * by value. For example, content 03 prints cfnr(3), and 07 prints Unknown(7).
	 */
	int printDiversionReason(String ieBanner, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional)
	{
		int i = 0;
		int[] sizeofLen = new int[1];


		/* DiversionReason ::= [P0] IMPLICIT ENUMERATED  */
		String name[] = {
			"unknown", /* [P0]  (0)   */
			"cfu", /* [P0]  (1)   */
			"cfb", /* [P0]  (2)   */
			"cfnr", /* [P0]  (3)   */
		};
		int namesz = name.length;
		
		if (IE[iePtr + i] == tags[0]) {
			i += printNamedENUM( ieBanner, indentLvl, (char)(iePtr + i), ieSize - i, name, namesz);
		} else if (IE[iePtr + i] == tags[1]) {
			int len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length
			i += printNamedENUM(ieBanner, indentLvl, (char)(iePtr + i), len, name, namesz);
			return len + sizeofLen[0] + 1;
		} else if (!optional) {
			i += printRawApdu("Invalid " + ieBanner, indentLvl, iePtr, ieSize - i);
		}

		
		return i;
	}

	/**
	 * Handles an optional field: a DiversionReason tagged 0x80, or one wrapped in 0xa0. Any other
	 * tag returns 0, so callRerouting tries calledAddress on the same byte.
	 */
	int printOriginalReroutingReason(int indentLvl, char iePtr, int ieSize)
	{
		int i = 0;

		i += printDiversionReason("originalReroutingReason", indentLvl, iePtr, ieSize, new char[] {0x80, 0xa0}, true);
		/* 80 IMPLICIT  DiversionReason,*/
		
		return i;
	}

	/**
	 * Prints the type of a private number and its digits. For tags[0], the element at iePtr is
	 * read as the type ENUMERATED and the next element as a digit string tagged 0x12. For tags[1],
	 * the wrapper is entered first, then the type is printed, and digits are printed only if the
	 * type left bytes inside the wrapper; the wrapper's size is then returned.
	 */
	int printPrivatePartyNumber( String name, int indentLvl, char iePtr, int ieSize, char [] tags, boolean optional)
	{
		int i = 0;
		int[] sizeofLen = new int[1];

	/*	PrivatePartyNumber::= SEQUENCE {
			privateTypeOfNumber [P0]    ENUMERATED {
				unknown(0), 
				level2RegionalNumber(1), 
				level1RegionalNumber(2), 
				pISNSpecificNumber(3),  
				localNumber(4), 
				reserved(5), 
				abbreviatedNumber(6),
			},

			privateNumberDigits [P18]   IMPLICIT IA5String,
			} */

		String [] ENUM = {
							"unknown",
							"level2RegionalNumber",
							"level1RegionalNumber", 
							"pISNSpecificNumber",  
							"localNumber", 
							"N/A",  // reserved
							"abbreviatedNumber", 
						};
		int namesz = ENUM.length;

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr + i] == tags[0]) {
			i+= printNamedENUM("privateTypeOfNumber", indentLvl + 1, (char)(iePtr + i),  ieSize - i, ENUM, namesz);
			/*  [P0][P18] */
			i += printNumberDigits("privateNumberDigits", indentLvl + 1, (char)(iePtr + i), ieSize - i, new char[] {NumericString_TAG, 0xff}, false);

		} else if (IE[iePtr + i] == tags[1]) {
			int len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length
			i+=printNamedENUM("privateTypeOfNumber", indentLvl + 1, (char)(iePtr + i), len, ENUM, namesz);
			// Here the wrapper held only the type, so there are no digits, and the wrapper's size
			// is returned.
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}
			/*  [P0][P18] */
			i += printNumberDigits("privateNumberDigits", indentLvl + 1, (char)(iePtr + i), ieSize - i, new char[] {NumericString_TAG, 0xff}, false);
			return len + sizeofLen[0] + 1;
		} else if (!optional) {
			i += printRawApdu("Invalid " + name, indentLvl, iePtr, ieSize - i);
		}

		
		return i;

	}

	/**
	 * Decodes a PartyNumber CHOICE by its first byte: 0x80/0xa0 as unknownPartyNumber digits,
	 * 0x85/0xa5 as privatePartyNumber, and every other alternative only as a raw dump. Each branch
	 * consumes at least one element header, so the result is never 0.
	 */
	int printPartyNumber(String name, int indentLvl, char iePtr, int ieSize)
	{
		int i = 0;

		indentLevel(indentLvl);
		printf(name + ":\n");

	/*
		PartyNumber::= CHOICE {
	unknownPartyNumber [P0] Digits,//IMPLICIT IA5String(Alphabet (48..57)),
	publicPartyNumber [P1] PublicPartyNumber,
	nsapEncodedNumber [P2] OCTET STRING (OpenSizeConstr, Size (3..max)),
	dataPartyNumber [P3] Digits, //IMPLICIT IA5String (Alphabet (48..57)),
	telexPartyNumber [P4] Digits, //IMPLICIT IA5String (Alphabet (48..57)),
	privatePartyNumber [P5] PrivatePartyNumber,
	nationalStandardPartyNumber [P8] Digits, //IMPLICIT IA5String (Alphabet (48..57)),
	} */
		

		if (IE[iePtr + i] == 0x80 || IE[iePtr + i] == 0xa0) {
			/*  [P0] Digits,//IMPLICIT IA5String(Alphabet (48..57)),  */
			i += printNumberDigits("unknownPartyNumber", indentLvl + 1, (char)(iePtr + i), ieSize - i, new char [] {0x80, 0xa0}, false);
		} else if (IE[iePtr + i] == 0x85 || IE[iePtr + i] == 0xa5) {
			/*  [P5] PrivatePartyNumber,  */
			i += printPrivatePartyNumber("privatePartyNumber", indentLvl + 1, (char)(iePtr + i), ieSize - i, new char[] {0x85, 0xa5}, false);
		} else {
			// Alternatives such as public, data, telex or nsap numbers are not broken down; the
			// element is shown raw.
			i += printRawApdu("Unparsed PartyNumber CHOICE", indentLvl + 1, (char)(iePtr + i), ieSize - i);
		}
		
		return i;

	}

	/**
	 * A Name is decoded by the same CHOICE logic used for the name operations.
	 */
	int printName (String name, int indentLvl, char iePtr, int ieSize) {
		return genericNameParseFunc(name, indentLvl, iePtr, ieSize);
	}


	/**
	 * Expects an ENUMERATED (tag 0x0a) whose values 0..3 have names; any other tag is dumped raw.
	 * Either way, the size of the next element is returned.
	 */
	int printScreeningIndicator(int indentLvl, char iePtr, int ieSize) {

		int i = 0;			

		if (IE[iePtr + i] == ENUM_TAG) { /* ENUM IA5 String */
			String [] str = {"userProvidedNotScreened", "userProvidedVerifiedAndPassed", "userProvidedVerifiedAndFailed", "networkProvided"};
			int namesz = str.length;
			i += printNamedENUM("screeningIndicator", indentLvl, (char)(iePtr + i), ieSize -  i, str, namesz);
			return i;
		} else {
			i += printRawApdu("ScreeningIndicator NOT ENUM", indentLvl, iePtr, ieSize -  i);
			return i;
		}
	}

	/**
	 * Subaddresses are not broken down: the element is dumped raw and its size returned.
	 */
	int printPartySubaddress(String name, int indentLvl, char iePtr, int ieSize) {

		int i = 0;

	/*	PartySubaddress ::=CHOICE {
			userSpecifiedSubaddress [P0] UserSpecifiedSubaddress,
			nSAPSubaddress [P80] OCTET STRING (OpenSizeConstr,Size (3..22)) (18),
		}*/

		i += printRawApdu(name, indentLvl, iePtr, ieSize - i);


		return i;
	}


	/**
	 * Enters an Address SEQUENCE, prints its PartyNumber, then dumps one more element as the
	 * subaddress if bytes remain. The sequence's full size is returned. Any other tag dumps the
	 * element raw as Expected STRUCTURE TAG.
	 */
	int printAddress(String name, int indentLvl, char iePtr, int ieSize) {

		int i = 0;
		int[] sizeofLen = new int[1];

	/*	Address STRUCTURE {
			partyNumber PartyNumber,
			partySubaddress [P80] PartySubaddress (18) OPTIONALLY PRESENT,
		};*/
		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr + i] == 0x30) { // STRUCTURE

			int len = getLen(iePtr, ieSize, sizeofLen);
			iePtr +=2; // 1 byte for id and 1 byte for length

			// Every exit returns the whole sequence size, so the caller skips any remaining bytes
			// of the address.
			i += printPartyNumber("partyNumber", indentLvl + 1, (char)(iePtr + i), len - i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}
			i += printPartySubaddress("partySubaddress", indentLvl + 1, (char)(iePtr + i), len - i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}
			return len + sizeofLen[0] + 1;
		} else {
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
	}


	/**
	 * Prints a PartyNumber tagged tags[0] in place, or one wrapped under tags[1], returning the
	 * wrapper's size in that case. Any other tag returns 0. With tags[0], the tagged element
	 * itself goes to printPartyNumber, whose CHOICE test then reads that same tag byte; for 0x80
	 * this selects the unknownPartyNumber digits.
	 */
	int printSubPresentedNumberUnscreened( String name, int indentLvl, char iePtr, int ieSize, char[] tags) {
		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];
		char tag;

		tag = IE[iePtr + i];

		if (tag == tags[0]) {
			/*  [P0] PartyNumber  */
			i += printPartyNumber(name, indentLvl, iePtr, len);
			return i;

		} else {
			if (tag == tags[1]) {
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				/*  [P0] PartyNumber  */
				i += printPartyNumber(name, indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			} else {
				return 0;
			}
		}
	}


	/**
	 * Decodes the PresentedNumberUnscreened CHOICE. The address alternatives 0x80/0xa0 and
	 * 0x83/0xa3 go to printSubPresentedNumberUnscreened, while restricted (0x81/0xa1) and
	 * not-available (0x82/0xa2) are only dumped raw. Constructed forms return the wrapper's size.
	 */
	int printPresentedNumberUnscreened( String name, int indentLvl, char iePtr, int ieSize) {

		int len = ieSize;
 		int i = 0;
		char tag;
		int[] sizeofLen = new int[1];

		tag = IE[iePtr + i];

		indentLevel(indentLvl);
		printf(name + ":\n");

		switch (tag) {
			case 0xa0:
			case 0x80:
				/*  [P0] IMPLICIT SubPresentedNumberUnscreened,  */
				return printSubPresentedNumberUnscreened("presentationAllowedAddress", indentLvl + 1, iePtr, len, new char[]{0x80, 0xa0});

			case 0xa1:
			case 0x81:
				/*  [P1] IMPLICIT SubPresentedNumberUnscreened,  */
				if  (tag == 0x81) {
					i += printRawApdu("presentationRestricted", indentLvl + 1, iePtr, len);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length
					i += printRawApdu("presentationRestricted", indentLvl + 1, iePtr, len);
					return len + sizeofLen[0] + 1;
				}
			break;

			case 0xa2:
			case 0x82:
				/*  [P2] NULL,  */
				if  (tag == 0x82) {
					i += printRawApdu("numberNotAvailableDueToInterworking", indentLvl + 1, iePtr, len);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length

					i += printRawApdu("numberNotAvailableDueToInterworking", indentLvl + 1, iePtr, len);
					return len + sizeofLen[0] + 1;
				}
			break;

			case 0xa3:
			case 0x83:
				/*  [P3] IMPLICIT SubPresentedNumberUnscreened,  */
				return printSubPresentedNumberUnscreened("presentationRestrictedAddress", indentLvl + 1, iePtr, len, new char[]{0x83, 0xa3});

			// An unknown tag is dumped at the caller's indent, not one level deeper.
			default:
				i += printRawApdu("Unknown PresentedNumberUnscreened", indentLvl, iePtr, len);
			break;

		}
		
		return i;

	}


	/**
	 * Works like printPresentedNumberUnscreened, except that the address alternatives carry a
	 * PartyNumber followed by a ScreeningIndicator. In the primitive 0x80 and 0x83 forms, the
	 * number is parsed from the tagged element itself and the method returns ieSize, treating
	 * everything it was given as consumed. The 0xa0 and 0xa3 forms enter the wrapper and return
	 * its size.
	 */
	int printPresentedNumberScreened( String name, int indentLvl, char iePtr, int ieSize) {

		int len = ieSize;
 		int i = 0;
		char tag;
		int[] sizeofLen = new int[1];

		tag = IE[iePtr + i];

		indentLevel(indentLvl);
		printf(name + ":\n");


                switch( tag ) {

                        case 0xa0:
                        case 0x80:
                                if (tag == 0x80) {
                                	i += printPartyNumber("presentationAllowedAddress", indentLvl + 1, iePtr, len);
                                	// When the number filled the given bytes, there is no
                                	// screening indicator to read.
                                	if (i >= len) {
                                		return len;
                                	}
                                	i += printScreeningIndicator(indentLvl + 1, (char)(iePtr + i), len - i);
									printf("\n");
			            			return len;
                                } else {

									len = getLen(iePtr, ieSize, sizeofLen);
									iePtr +=2; // 1 byte for id and 1 byte for length
       	                            /*  [P0] IMPLICIT SubPresentedNumberScreened,  */
									i += printPartyNumber("presentationAllowedAddress", indentLvl + 1, iePtr, len);
                                	if (i >= len) {
                                		return len + sizeofLen[0] + 1;
                                	}
                                	i += printScreeningIndicator(indentLvl + 1, (char)(iePtr + i), len - i);
									printf("\n");
			            			return len + sizeofLen[0] + 1;	
                                }

			// A restricted presentation carries no address here, so it is only dumped raw.
			case 0xa1:
			case 0x81:

				/*  [P1] IMPLICIT SubPresentedNumberScreened,  */
				if  (tag == 0x81) {
					i += printRawApdu("presentationRestricted", indentLvl + 1, iePtr, len);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length
					i += printRawApdu("presentationRestricted", indentLvl + 1, iePtr, len);
					return len + sizeofLen[0] + 1;
				}
			break;




			case 0xa2:
			case 0x82:

				/*  [P2] NULL,  */
				if  (tag == 0x82) {
					i += printRawApdu("numberNotAvailableDueToInterworking", indentLvl + 1, iePtr, len);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length
					i += printRawApdu("numberNotAvailableDueToInterworking", indentLvl + 1, iePtr, len);
					return len + sizeofLen[0] + 1;
				}
			break;

			case 0xa3:
			case 0x83:

                                if (tag == 0x83) {
                                	 //   presentationRestrictedAddress [P3]  ( PresentedAddressScreened.presentationRestricted.addressScreened)
                                	i += printPartyNumber("presentationRestrictedAddress", indentLvl + 1, iePtr, len);
                                	if (i >= len) {
                                		return len;
                                	}
                                	i += printScreeningIndicator(indentLvl + 1, (char)(iePtr + i), len - i);
									printf("\n");
			            			return len;

                                } else {

			            			len = getLen(iePtr, ieSize, sizeofLen);
			            			iePtr +=2; // 1 byte for id and 1 byte for length

      					         	i += printPartyNumber("presentationRestrictedAddress", indentLvl + 1, iePtr, len);
                                	if (i >= len) {
                                		return len + sizeofLen[0] + 1;
                                	}
                                	i += printScreeningIndicator(indentLvl + 1, (char)(iePtr + i), len - i);
									printf("\n");
			            			return len + sizeofLen[0] + 1;
                                }

			// An unknown tag is dumped at the caller's indent; the label reads Unscreened,
			// although this method handles the screened form.
			default:
				i += printRawApdu("Unknown PresentedNumberUnscreened", indentLvl, iePtr, len);
			break;

	}
	
	return i;

	}


	/**
	 * Selects the field by tag: tags[0] is decoded in place, and tags[1] is entered with its size
	 * returned. On a mismatch, an optional field returns 0; a mandatory field has its inner
	 * element dumped under Invalid and the outer size returned.
	 */
	int printSelectPresentedNumberUnscreened( String name, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional) {

		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];

		if (IE[iePtr] == tags[0] ) {
			/*  [P0] CallingNumber,  */
			i += printPresentedNumberUnscreened(name, indentLvl, iePtr, len);
			return i;
			
		} else {
			if ( IE[iePtr] == tags[1] ) {
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printPresentedNumberUnscreened(name, indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			} else {
			
				if (optional)
					return 0;
			
				len = getLen(iePtr, ieSize, sizeofLen); 
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("Invalid " + name, indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			}
		}

	}

	/**
	 * Follows the same selection rules as printSelectPresentedNumberUnscreened, but decodes a
	 * Name.
	 */
	int printSelectName( String name, int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional) {

		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];

		if (IE[iePtr] == tags[0]) {
			/*  [P0] Name,  */
			i += printName(name, indentLvl, iePtr, len);

			return i;

		} else {
			if (IE[iePtr] == tags[1]) {

				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printName(name, indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;

			} else {
			
				if (optional)
					return 0;
			
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("Invalid " + name, indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			}
		}
	}

	/**
	 * Has no optional flag. A tags[0] element is printed as one of three named values, the inner
	 * element of a tags[1] wrapper is only dumped raw, and any other tag has its inner element
	 * dumped as Expected SubscriptionOption. Every path consumes at least one element header.
	 */
	int printSubscriptionOption( int indentLvl, char iePtr, int ieSize, char[] tags) {

 		int i = 0;
		int[] sizeofLen = new int[1];

		if (IE[iePtr] == tags[0]) {

			/* SubscriptionOption ::= [P0] IMPLICIT ENUMERATED  */
			String [] str = {
				"noNotification", /* [P0]  (0)   */
				"notificationWithoutDivertedToNr", /* [P0]  (1)   */
				"notificationWithDivertedToNr", /* [P0]  (2)   */
			};
			int namesz = str.length;

			i += printNamedENUM("SubscriptionOption", indentLvl, (char)(iePtr + i), ieSize - i, str, namesz);
			return i;

		} else {
			if (IE[iePtr] == tags[1]) {
				int len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("SubscriptionOption", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			} else {
			
				int len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("Expected SubscriptionOption", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			}
		}
	}

	/**
	 * Handles the subaddress field: tags[0] dumps the element raw, tags[1] dumps the inner element
	 * and returns the wrapper's size, and a mismatch returns 0 when optional.
	 */
	int printCallingPartySubaddress( int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional) {

		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];

		if (IE[iePtr] == tags[0]) {
			/*  [P0] PartySubaddress,  */
			i += printRawApdu("callingPartySubaddress", indentLvl, iePtr, len);

			return i;

		} else {
			if (IE[iePtr] == tags[1]) {
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("callingPartySubaddress", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			} else {
			
				if (optional)
					return 0;
			
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("Expected callingPartySubaddress", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			}
		}
	}

	/**
	 * The tags[0] element, or the inner element of a tags[1] wrapper, is decoded as
	 * PresentedNumberScreened. A mismatch on a mandatory field dumps the inner element as Expected
	 * callingNumber.
	 */
	int printCallingNumber( int indentLvl, char iePtr, int ieSize, char[] tags, boolean optional) {

 		int len = ieSize;
 		int i = 0;
		int[] sizeofLen = new int[1];

		if (IE[iePtr + i] == tags[0]) {
			/*  [P0] CallingNumber,  */
			i += printPresentedNumberScreened("callingNumber", indentLvl, iePtr, len);
			return i;

		} else {
			if (IE[iePtr + i] == tags[1]) {
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr += 2; // 1 byte for id and 1 byte for length
				i += printPresentedNumberScreened("callingNumber", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			} else {
			
				if (optional)
					return 0;
			
				len = getLen(iePtr, ieSize, sizeofLen);
				iePtr +=2; // 1 byte for id and 1 byte for length
				i += printRawApdu("Expected callingNumber", indentLvl, iePtr, len);
				return len + sizeofLen[0] + 1;
			}
		}
	}

	/**
	 * Decodes the message-centre CHOICE: the content of 0x80/0xa0 is read as an integer, 0x81 as a
	 * PartyNumber printed with the same name and indent, 0xa1 the same way after entering the
	 * wrapper, and 0x82/0xa2 as a string. Any other tag consumes nothing and returns 0 after
	 * printing only the header line.
	 */
	int printMsgCentreId( String name, int indentLvl, char iePtr, int ieSize) {
		int len = ieSize;
 		int i = 0;
		char tag;
		int[] sizeofLen = new int[1];

		tag = IE[iePtr + i];

		
		indentLevel(indentLvl);
		printf(name + ":\n");

		switch (tag) {

			case 0xa0:
			case 0x80:
				/*  [P0] INTEGER,*/
				i += printINTEGER("integer", indentLvl + 1, (char)(iePtr + i), len - i);
			break;
			
			case 0xa1:
			case 0x81:
				/*  [P1] PartyNumber,  */
				if (tag == 0x81) {
					i += printPartyNumber(name, indentLvl, iePtr, len);
				} else {
					len = getLen(iePtr, ieSize, sizeofLen);
					iePtr +=2; // 1 byte for id and 1 byte for length
					i += printPartyNumber(name, indentLvl, iePtr, len);
					return len + sizeofLen[0] + 1;
				}
			break;

			case 0xa2:
			case 0x82:

				/*  [P2] NumericString   */
				i += printNameData("numericString", indentLvl, (char)(iePtr + i), ieSize - i, new char[] {0x82, 0xa2}, false);
			break;

		}

		return i;

    }


    /**
     * Prints the procedure (an ENUMERATED cfu, cfb or cfnr, or a raw dump), then a basic service
     * tagged 0x0a, then raw dumps while bytes remain. Every path returns ieSize, so the caller
     * treats all the bytes it passed as consumed.
     */
    int activateDiversionQParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int len = ieSize;
 		int i = 0;

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr +i] == ENUM_TAG) {
			String [] str = {"cfu", "cfb", "cfnr"};
			int namesz = str.length;
			i += printNamedENUM("procedure", indentLvl + 1, (char)(iePtr + i), len-i, str, namesz);
		} else {

			i += printRawApdu("procedure NOT ENUM", indentLvl + 1, iePtr, len-i);
		}

		// If the procedure filled the argument, no basic service follows.
		if (i >= ieSize) { /* option select */
			return ieSize;
		}

		/*  [0] BasicService OPTIONALLY PRESENT,  */
		i += printBasicService("basicService", indentLvl + 1, (char)(iePtr + i), len-i , new char[]{ENUM_TAG, 0xff}, false);
		if (i >= len) {
			return ieSize;
		}



		while (i < ieSize) {

			i += printRawApdu("Data Not Parsed", indentLvl + 1, iePtr, len -i);

		}

		return ieSize;

	}

	/**
	 * Walks the callRerouting SEQUENCE field by field in the order of the outline below, advancing
	 * i by each helper's return value. Reaching len after any field ends the walk and returns the
	 * full sequence size. Optional helpers return 0 when their tag is absent, so the next helper
	 * tests the same byte. A mandatory field with the wrong tag is dumped as Invalid or Expected,
	 * and parsing continues after it.
	 */
	int callReroutingParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

	/*	callRerouting STRUCTURE {
	reroutingReason DiversionReason,
	originalReroutingReason OriginalReroutingReason OPTIONALLY PRESENT,
	calledAddress Address,
	diversionCounter INTEGER (0..15),
	pSS1InfoElement OCTET STRING (OpenSizeConstr,Size (2..3)) (8),
	lastRetroutingNr [P1] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT,
	subscriptionOption SubscriptionOption OPTIONALLY PRESENT,
	callingPartySubaddress [P3] PartySubaddress OPTIONALLY PRESENT,
	callingNumber [P4] PresentedNumberScreened OPTIONALLY PRESENT,
	callingName [P5] IMPLICIT Name OPTIONALLY PRESENT,
	originalCalledNr [P6] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT,
	redirectingName [P7] IMPLICIT Name OPTIONALLY PRESENT,
	originalCalledName [P8] IMPLICIT Name OPTIONALLY PRESENT,
	origCallingPartyCatOctetString OPTIONALLY PRESENT, 
	extensionContainer SEQUENCE OF ExtensionRecord OPTIONALLY PRESENT, 
	} */
		

		indentLevel(indentLvl);
		printf(name + ":\n");

		// 0x30 is the SEQUENCE tag. Only its contents are walked, with i counting from just after
		// the two-byte header.
		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

			/*  reroutingReason DiversionReason, */
			i += printDiversionReason("reroutingReason", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{ENUM_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* originalReroutingReason OriginalReroutingReason OPTIONALLY PRESENT, */
			i += printOriginalReroutingReason(indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*  calledAddress Address, */
			i += printAddress("calledAddress", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*  diversionCounter INTEGER (0..15), */
			i += printINTEGER("diversionCounter", indentLvl + 1, (char)(iePtr + i), len-i);
			printf("\n");
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*  pSS1InfoElement OCTET STRING (OpenSizeConstr,Size (2..3)) (8), */
			i += printRawApdu("pSS1InfoElement", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*  lastRetroutingNr [P1] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT, */
			i += printSelectPresentedNumberUnscreened("lastRetroutingNr", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x81, 0xa1}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* subscriptionOption SubscriptionOption OPTIONALLY PRESENT, */
			i += printSubscriptionOption(indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x82, 0xa2});
			printf("\n");
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* callingPartySubaddress [P3] PartySubaddress OPTIONALLY PRESENT, */
			i += printCallingPartySubaddress(indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x83, 0xa3}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* callingNumber [P4] PresentedNumberScreened OPTIONALLY PRESENT, */
			i += printCallingNumber(indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x84, 0xa4}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* callingName [P5] IMPLICIT Name OPTIONALLY PRESENT, */
			i += printSelectName("callingName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x85, 0xa5}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* originalCalledNr [P6] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT, */
			i += printSelectPresentedNumberUnscreened("originalCalledNr", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x86, 0xa6}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* redirectingName [P7] IMPLICIT Name OPTIONALLY PRESENT, */
			i += printSelectName("redirectingName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x87, 0xa7}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* originalCalledName [P8] IMPLICIT Name OPTIONALLY PRESENT, */
			i += printSelectName("originalCalledName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x88, 0xa8}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

		



			// Fields after originalCalledName are dumped one element at a time. printRawApdu
			// ignores its size argument, so each step is bounded by the element's own length.
			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), ieSize);

			}

			// The sequence's declared size is returned whatever i reached, so the caller resumes
			// after the whole SEQUENCE.
			return len + sizeofLen[0] + 1;
		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
	}


	/**
	 * Decodes a SEQUENCE holding a call identity (NumericString tag 0x12) and a destination
	 * PartyNumber, printed under the label rerouteingNumber. The optional subaddresses are left to
	 * the raw dump loop. decodeArgument also uses this method for pathReplaceRetain.
	 */
	int pathReplaceProposeParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

	/*	pathReplacePropose STRUCTURE {
			identity CallIdentity,
			destinationAddress PartyNumber,
			originatingSubaddress PartySubaddress OPTIONALLY PRESENT,
			destinationSubaddress PartySubaddress OPTIONALLY PRESENT,
		}
		*/
		

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

			/*  identity CallIdentity, //IMPLICIT OCTET STRING (OpenSizeConstr,Size (1..255)), */
			i += printCallIdentity("CallIdentity", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{NumericString_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

		/*  destinationAddress PartyNumber, */
			i += printPartyNumber("rerouteingNumber", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			// printRawApdu does not use its size argument, so each pass dumps exactly one element
			// and advances by its size.
			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), len - 1);

			}

			return len + sizeofLen[0] + 1;
		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
	}

	/**
	 * Decodes a SEQUENCE whose only parsed field is the call identity; anything after it is dumped
	 * raw, one element at a time.
	 */
	int pathReplaceSetupParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

	/*pathReplaceSetup STRUCTURE {
	identity CallIdentity,
	   }
		*/
		

		indentLevel(indentLvl);
		printf(name + ":\n");

		

		if (IE[iePtr + i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

			/* identity CallIdentity, //IMPLICIT OCTET STRING (OpenSizeConstr,Size (1..255)),*/
			i += printCallIdentity("CallIdentity", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{NumericString_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), len - 1);
			}

			return len + sizeofLen[0] + 1;
		} else {
			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
    }

    /**
     * Decodes servedUserNr, a basic-service ENUMERATED (0x0a) and the message-centre id from a
     * SEQUENCE. decodeArgument also routes mwiDeactivate here, so both operations print their
     * fields with the same labels.
     */
    int mwiActivateParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

    		/*mwiActivate STRUCTURE {
    				servedUserNr PartyNumber,
    				basicService [P0] IMPLICIT BasicService DEFAULT (0),
    				msgCentreId PartyNumber OPTIONALLY PRESENT,
    				} */

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

			/*servedUserNr PartyNumber, */
			i += printPartyNumber("servedUserNr", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*basicService [0] IMPLICIT BasicService DEFAULT (0), */
			i += printBasicService("basicService", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{ENUM_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*msgCentreId PartyNumber OPTIONALLY PRESENT, */
			i += printMsgCentreId("msgCentreId", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), len - 1);

			}

			return len + sizeofLen[0] + 1;
		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
    }

	/**
	 * Decodes the three mandatory fields in order: diversionReason and subscriptionOption, both as
	 * bare ENUMERATED (0x0a), then nominatedNr as a PartyNumber.
	 */
	int divertingLegInformation1ParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

		/* divertingLegInformation1 STRUCTURE {
				diversionReason DiversionReason,

				subscriptionOption SubscriptionOption,

				nominatedNr PartyNumber,

				...
			} */
		

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

			/* diversionReason DiversionReason, */
			i += printDiversionReason("diversionReason", indentLvl + 1, (char)(iePtr + i), len-i, new char[] {ENUM_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* subscriptionOption SubscriptionOption, */
			i += printSubscriptionOption(indentLvl + 1, (char)(iePtr + i), len-i, new char[]{ENUM_TAG, 0xff});
			printf("\n");
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/*nominatedNr PartyNumber, */
			i += printPartyNumber("nominatedNr", indentLvl + 1, (char)(iePtr + i), len-i);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), len - 1);

			}

			return len + sizeofLen[0] + 1;
		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;
		}
    }

    /**
     * Decodes diversionCounter and diversionReason, then the optional context-tagged fields [0] to
     * [4] (0x80/0xa0 through 0x84/0xa4) in order. Each absent field returns 0 and lets the next
     * one test the same byte.
     */
    int divertingLegInformation2ParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

	/* divertingLegInformation2 STRUCTURE {
			diversionCounter INTEGER (0..15),
			diversionReason DiversionReason,
			originalDiversionReason [P0] IMPLICIT DiversionReason OPTIONALLY PRESENT,
			divertingNr [P1] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT,
			originalCalledNr [P2] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT,
			redirectingName [P3] IMPLICIT Name OPTIONALLY PRESENT,
			originalCalledName [P4] IMPLICIT Name OPTIONALLY PRESENT,
			origRedirectionReason OCTET STRING OPTIONALLY PRESENT,
			extensionContainer SEQUENCE OF  ExtensionRecord OPTIONALLY PRESENT, 
		}
		*/
		

		indentLevel(indentLvl);
		printf(name + ":\n");
		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

				/* diversionCounter INTEGER (0..15), */
			i += printINTEGER("diversionCounter", indentLvl + 1, (char)(iePtr + i), len-i);
			printf("\n");
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* diversionReason DiversionReason, */
			i += printDiversionReason("diversionReason", indentLvl + 1, (char)(iePtr + i), len-i, new char[] {ENUM_TAG, 0xff}, false);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}



			/* originalDiversionReason [P0] IMPLICIT DiversionReason OPTIONALLY PRESENT, */
			i += printDiversionReason("originalDiversionReason", indentLvl + 1, (char)(iePtr + i), len-i, new char[] {0x80, 0xa0}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}


			/*  divertingNr [P1] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT, */
			i += printSelectPresentedNumberUnscreened("divertingNr", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x81, 0xa1}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}


			/* originalCalledNr [P2] IMPLICIT PresentedNumberUnscreened OPTIONALLY PRESENT, */
			i += printSelectPresentedNumberUnscreened("originalCalledNr", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x82, 0xa2}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}


			/* redirectingName [P3] IMPLICIT Name OPTIONALLY PRESENT,  */
			i += printSelectName("redirectingName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x83, 0xa3}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}


			/* originalCalledName [P4] IMPLICIT Name OPTIONALLY PRESENT,  */
			i += printSelectName("originalCalledName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x84, 0xa4}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

				

			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), len - 1);

			}

			return len + sizeofLen[0] + 1;

		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;

		}
	}


	/**
	 * Decodes a BOOLEAN presentation indicator and an optional redirectionName tagged 0x80/0xa0.
	 */
	int divertingLegInformation3ParseFunc( String name, int indentLvl, char iePtr, int ieSize) {

 		int i = 0;
		int len;
		int[] sizeofLen = new int[1];

	/* divertingLegInformation3 STRUCTURE {
			presentationAllowedIndicator BOOLEAN,
			redirectionName [P0] IMPLICIT Name OPTIONALLY PRESENT,
		}
		*/
		

		indentLevel(indentLvl);
		printf(name + ":\n");

		if (IE[iePtr +i] == 0x30) {

			len = getLen(iePtr, ieSize, sizeofLen);
			iePtr += 2; // 1 byte for id and 1 byte for length

				/* presentationAllowedIndicator BOOLEAN, */
			i += printBOOLEAN("presentationAllowedIndicator", indentLvl + 1, (char)(iePtr + i), len-i);
			printf("\n");
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

			/* redirectionName [P0] IMPLICIT Name OPTIONALLY PRESENT, */
			i += printSelectName("redirectionName", indentLvl + 1, (char)(iePtr + i), len-i, new char[]{0x80, 0xa0}, true);
			if (i >= len) {
				return len + sizeofLen[0] + 1;
			}

				

			while (i < len) {

				i += printRawApdu("Unparsed Data", indentLvl + 1, (char)(iePtr + i), ieSize);

			}


			return len + sizeofLen[0] + 1;

		} else {

			/* Error */
			i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 1, iePtr, ieSize);
			return i;

		}
    }

	/**
	 * Maps the opcode either to a field-level parser or to defaultParseFunc, and passes on the
	 * argument element at iePtr. The return value is whatever the chosen parser consumed. Codes
	 * not listed get a raw dump labelled Unknown opcode.
	 */
	int decodeArgument(int opcode, int indentLvl, char iePtr, int ieSize) {
		// The four name operations share the Name CHOICE decoder and differ only in the label
		// printed.
		if (opcode == callingName ) {
			return genericNameParseFunc("callingName", indentLvl, iePtr, ieSize);
		} else if (opcode == calledName) {
			return genericNameParseFunc("calledName", indentLvl, iePtr, ieSize);
		} else if (opcode == connectName) {
			return genericNameParseFunc("connectName", indentLvl, iePtr, ieSize);
		} else if (opcode == busyName) {
			return genericNameParseFunc("busyName", indentLvl, iePtr, ieSize);
		} 

		else if (opcode == pathReplacePropose) {
			return pathReplaceProposeParseFunc("pathReplacePropose", indentLvl, iePtr, ieSize);
		} else if (opcode == pathReplaceSetup) {
			return pathReplaceSetupParseFunc("pathReplaceSetup", indentLvl, iePtr, ieSize);
		} else if (opcode == pathReplaceRetain) {
			return pathReplaceProposeParseFunc("pathReplaceRetain", indentLvl, iePtr, ieSize);
		} else if (opcode == pathReplaceInvite) {
			return defaultParseFunc("pathReplaceInvite", indentLvl, iePtr, ieSize);
		}


		else if (opcode == callTransferIdentity) {
			return defaultParseFunc("callTransferIdentity", indentLvl, iePtr, ieSize);
		} else if (opcode == callTransferAbandon) {
			return defaultParseFunc("callTransferAbandon", indentLvl, iePtr, ieSize);
		}else if (opcode == callTransferInitiate) {
			return defaultParseFunc("callTransferInitiate", indentLvl, iePtr, ieSize);
		} else if (opcode == callTransferSetup) {
			return defaultParseFunc("callTransferSetup", indentLvl, iePtr, ieSize);
		} else if (opcode == callTransferActive) {
			return defaultParseFunc("callTransferActive", indentLvl, iePtr, ieSize);
		} else if (opcode == callTransferComplete) {
			return defaultParseFunc("callTransferComplete", indentLvl, iePtr, ieSize);
		} else if (opcode == callTransferUpdate) {
			return defaultParseFunc("callTransferUpdate", indentLvl, iePtr, ieSize);
		} else if (opcode == subaddressTransfer) {
			return defaultParseFunc("subaddressTransfer", indentLvl, iePtr, ieSize);
		}

		else if (opcode == activateDiversionQ) {
			return defaultParseFunc("activateDiversionQ", indentLvl, iePtr, ieSize);
		} else if (opcode == deactivateDiversionQ) {
			return defaultParseFunc("deactivateDiversionQ", indentLvl, iePtr, ieSize);
		} else if (opcode == interrogateDiversionQ) {
			return defaultParseFunc("interrogateDiversionQ", indentLvl, iePtr, ieSize);
		} else if (opcode == checkRestriction) {
			return defaultParseFunc("checkRestriction", indentLvl, iePtr, ieSize);
		} 

		else if (opcode == callRerouting) {
			return callReroutingParseFunc("callRerouting", indentLvl, iePtr, ieSize);
		}

		else if (opcode == divertingLegInformation1) {
			return divertingLegInformation1ParseFunc("divertingLegInformation1", indentLvl, iePtr, ieSize);
		} else if (opcode == divertingLegInformation2) {
			return divertingLegInformation2ParseFunc("divertingLegInformation2", indentLvl, iePtr, ieSize);
		} else if (opcode == divertingLegInformation3) {
			return divertingLegInformation3ParseFunc("divertingLegInformation3", indentLvl, iePtr, ieSize);
		} else if (opcode == cfnrDivertedLegFailed) {
			return defaultParseFunc("cfnrDivertedLegFailed", indentLvl, iePtr, ieSize);
		}

		else if (opcode == mwiActivate) {
			return mwiActivateParseFunc("mwiActivate", indentLvl, iePtr, ieSize);
		} 
		else if (opcode == mwiDeactivate) {
			return mwiActivateParseFunc("mwiDeactivate", indentLvl, iePtr, ieSize);
		} 
		else if (opcode == mwiInterogate) {
			return defaultParseFunc("mwiInterogate", indentLvl, iePtr, ieSize);
		} 

		else if (opcode == ccbsRequest) {
			return defaultParseFunc("ccbsRequest", indentLvl, iePtr, ieSize);
		} else if (opcode == ccnrRequest) {
			return defaultParseFunc("ccnrRequest", indentLvl, iePtr, ieSize);
		} else if (opcode == ccCancel) {
			return defaultParseFunc("ccCancel", indentLvl, iePtr, ieSize);
		} else if (opcode == ccExecPossible) {
			return defaultParseFunc("ccExecPossible", indentLvl, iePtr, ieSize);
		} else if (opcode == ccPathReserve) {
			return defaultParseFunc("ccPathReserve", indentLvl, iePtr, ieSize);
		} else if (opcode == ccRingout) {
			return defaultParseFunc("ccRingout", indentLvl, iePtr, ieSize);
		} else if (opcode == ccSuspend) {
			return defaultParseFunc("ccSuspend", indentLvl, iePtr, ieSize);
		} else if (opcode == ccResume) {
			return defaultParseFunc("ccResume", indentLvl, iePtr, ieSize);
		} 

		else if (opcode == unspecified) {
			return defaultParseFunc("unspecified", indentLvl, iePtr, ieSize);
		} else if (opcode == shortTermRejection) {
			return defaultParseFunc("shortTermRejection", indentLvl, iePtr, ieSize);
		} else if (opcode == longTermRejection) {
			return defaultParseFunc("longTermRejection", indentLvl, iePtr, ieSize);
		} else if (opcode == remoteUserBusyAgain) {
			return defaultParseFunc("remoteUserBusyAgain", indentLvl, iePtr, ieSize);
		} else if (opcode == failureToMatch) {
			return defaultParseFunc("failureToMatch", indentLvl, iePtr, ieSize);
		} else if (opcode == failedDueToInterworking) {
			return defaultParseFunc("failedDueToInterworking", indentLvl, iePtr, ieSize);
		}

		else {
			// The raw dump still returns the argument's size, so the invoke component is consumed
			// in full.
			return printRawApdu("Unknown opcode", indentLvl, iePtr, ieSize);
		}


	}

/* Manually written Parse functions for Facility IE: End */

/* Start of Intepretation APDU definition for Facility IE: 0x8b<len> --> 02<len><value> */

	int decodeTags8B( char iePtr, int ieSize, int indentLvl) {

		// Decodes a component tagged 0x8b. Each content byte 0, 1 or 2 is a one-byte value printed
		// by name, and anything else is dumped as an element. Returns the component's total size
		// so the top-level loop moves past it.
		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		// Skipping by sizeofLen + 1 also steps over multi-octet lengths.
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl+1);
		printf("Interpretation APDU: Len: " + len + "\n");

		while (i < len) {

			if (IE[iePtr + i] == 0x00) {
				indentLevel(indentLvl + 2);
				printf("discardAnyUnrecognizedInvokePdu\n");
				i++;
			} else if (IE[iePtr + i] == 0x01) {
				indentLevel(indentLvl + 2);
				printf("clearCallIfAnyInvokePduNotRecognized\n");
				i++;
			} else if (IE[iePtr + i] == 0x02) {
				indentLevel(indentLvl + 2);
				printf("rejectAnyUnrecognizedInvokePdu\n");
				i++;
			} else {
				/* print the raw apdu */
				i += printRawApdu("Unknown Interpretation APDU", indentLvl + 1, (char)(iePtr + i), ieSize);
			}
		}

		printf("\n");

		return len + sizeofLen[0] + 1;

	}


/* Start of Rose APDU definition for Facility IE: 

	approxPos Component ::= Type C(1,2,3)
	Comp 1 ::=  TAG [Pxa1] [Pxa1] InvokePDU

	InvokePDU::= SEQUENCE {
		invokeId InvokeIdentifier, --new
		linkedId CROSS-REFERENCE Invoke AND RejectPDU EXCEPT[0] LinkedId OPTIONALLY PRESENT, --new
		opcode CROSS-REFERENCE Operation [Pxa1] IMPLICIT Operation,
		argument [Pxa1] CROSS-REFERENCE Argument OPTIONALLY PRESENT,	
	}

	Operation := TAG[Pxa1]  INTEGER (opcode)
			ReturnResult::= SEQUENCE {
				invokeId [S:opcode] InvokeIdentifier,
				opcode [P0] CROSS-REFERENCE Operation,
				result [Pxa1| Exept] CROSS-REFERENCE Result,
			}
			ReturnError::= SEQUENCE {
				invokeId [S:opcode] InvokeIdentifier,
				errorValue [S: opcode] IMPLICT TAG[P(xA3)] INTEGER,
			}
			Reject::= SEQUENCE {
				invokeId [S:opcode] InvokeIdentifier,
				problem [S: opcode] CROSS-REFERENCE Problem,
			}
			InvokeIdentifier::= Integer 

*/

	int decodeTagsA1( char iePtr, int ieSize, int indentLvl ) {

		// Decodes an invoke component: an INTEGER invokeId, an optional linkedId tagged 0x80, then
		// an INTEGER opcode that decodeArgument uses to pick the argument parser. A non-INTEGER
		// opcode leaves both opcode and argument as raw dumps. Every path returns the component's
		// total size, however far parsing got.
		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl + 1);
		printf("RoseAPDU InvokePDU: Len: " + len + "\n");

		// Without a leading INTEGER invokeId, nothing inside is printed; the component is still
		// skipped whole.
		if (IE[iePtr] == INTEGER_TAG) {
		
			/* invoke id */
			i += printINTEGER("invokeId", indentLvl + 2, iePtr, len-1);
			printf("\n");
			if (i >= len) {
				printf("\n");
				return len + sizeofLen[0] + 1;
			}

			/* linked id */
			if (IE[iePtr + i] == 0x80) {	
				i += printRawApdu("linkedId", indentLvl + 2, (char)(iePtr + i), len-i);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}
			}


			/* operation */
			if (IE[iePtr + i] == INTEGER_TAG) {
				int [] val = new int[1];
				// The opcode is read without printing; decodeArgument prints its name as the
				// argument header. For example, 02 01 13 gives opcode 19, which selects
				// callRerouting.
				i += decodeINTEGER( val, (char)(iePtr + i), len-i);

				// An opcode with no argument ends the invoke here.
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}

				int opcode = val[0];
				i += decodeArgument(opcode, indentLvl + 2, (char)(iePtr + i), len-i);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}
			} else {
				/* opcode */
				i += printRawApdu("opcode", indentLvl + 2, (char)(iePtr + i), len-i);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}

				/* argument */
				i += printRawApdu("argument", indentLvl + 2, (char)(iePtr + i), len-i);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}
			}

			printf("\n");
			return len + sizeofLen[0] + 1;

		} else {
			printf("\n");
			return len + sizeofLen[0] + 1;
		}


	}


	/**
	 * Decodes a return-result component: first the invokeId, then, if a SEQUENCE follows,
	 * skipSTRUCTURE steps into its header so that the opcode and result inside are dumped as
	 * separate raw elements.
	 */
	int decodeTagsA2( char iePtr, int ieSize, int indentLvl) {

		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl + 1);
		printf("RoseAPDU ReturnResultPDU: Len: " + len + "\n");

		if (IE[iePtr] == INTEGER_TAG) {

			/* invoke id */
			i += printINTEGER("invokeId", indentLvl + 2, iePtr, ieSize);
			printf("\n");
			if (i >= len) {
				printf("\n");
				return len + sizeofLen[0] + 1;
			}

			if (IE[iePtr + i] == 0x30) {

				// Adds only the SEQUENCE header size, leaving i on the first element inside.
				i += skipSTRUCTURE( (char)(iePtr+i), ieSize);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}

				/* opcode */
				i += printRawApdu("opcode", indentLvl + 2, (char)(iePtr + i), ieSize);
				if (i >= len) {
					printf("\n");
					return len + sizeofLen[0] + 1;
				}

				/* argument */
				i += printRawApdu("argument", indentLvl + 2, (char)(iePtr + i), ieSize);

			} else {
				/* error */
				i += printRawApdu("Expected STRUCTURE TAG", indentLvl + 2, iePtr, ieSize -i);

			}

			printf("\n");
			return len + sizeofLen[0] + 1;

		} else {

			printf("\n");
			return len + sizeofLen[0] + 1;

		}

	}


	/**
	 * Decodes a return-error component as an invokeId followed by raw dumps of errorValue and
	 * parameter, and returns the component's size.
	 */
	int decodeTagsA3( char iePtr, int ieSize, int indentLvl ) {

		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl + 1);
		printf("RoseAPDU ReturnErrorPDU: Len: " + len + "\n");
		
		if (IE[iePtr] == INTEGER_TAG) {

			/* invoke id */
			i += printINTEGER("invokeId", indentLvl + 2, iePtr, ieSize);
			printf("\n");
			if (i >= len) {
				printf("\n");
				return len + sizeofLen[0] + 1;
			}

			/* errorValue */
			i += printRawApdu("errorValue", indentLvl + 2, (char)(iePtr + i), ieSize);
			if (i >= len) {
				printf("\n");
				return len + sizeofLen[0] + 1;
			}

			/* parameter */
			i += printRawApdu("parameter", indentLvl + 2, (char)(iePtr + i), ieSize);

			printf("\n");
			return len + sizeofLen[0] + 1;

		} else {

			printf("\n");
			return len + sizeofLen[0] + 1;

		}
	}


	
	/**
	 * Decodes a reject component: an invokeId, then a problem whose tag 0x80 to 0x83 selects the
	 * name table (general, invoke, return result or return error). For example, 81 01 01 prints
	 * InvokeProblem: unrecognizedOperation(1).
	 */
	int decodeTagsA4( char iePtr, int ieSize, int indentLvl ) {

		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl + 1);
		printf("RoseAPDU RejectPDU: Len: " + len + "\n");

		/* invoke id */
		if (IE[iePtr + i] == INTEGER_TAG) {

			i += printINTEGER("invokeId", indentLvl + 2, iePtr, len-i);
			printf("\n");
			if (i >= len) {
				printf("\n");
				return len + sizeofLen[0] + 1;
			}

			/* problem value */
			if (IE[iePtr + i] == 0x80) {

				String [] str = {"unrecognizedAPDU", "mistypedAPDU", "badlyStructuredAPDU"};
				int namesz = str.length;

				i += printNamedINTEGER("GeneralProblem", indentLvl + 2, (char)(iePtr + i), len-i, str, namesz);
				printf("\n");
			
			} else if (IE[iePtr + i] == 0x81) {

				String [] str = {"duplicateInvocation", "unrecognizedOperation", "mistypedArgument", "initiatorReleasing", "unrecognizedLinkedIdentifier", "linkedResponseUnexpected", "unexpectedChildOperation"};
				int namesz = str.length;

				i += printNamedINTEGER("InvokeProblem", indentLvl + 2, (char)(iePtr + i), len-i, str, namesz);
				printf("\n");

			
			} else if (IE[iePtr + i] == 0x82) {

				String [] str = {"unrecognizedInvocation", "resultResponseUnexpected", "mistypedResult"};
				int namesz = str.length;
			
				i += printNamedINTEGER("ReturnResultProblem", indentLvl + 2, (char)(iePtr + i), len-i, str, namesz);
				printf("\n");
			
			} else if (IE[iePtr + i] == 0x83) {

				String [] str = {"unrecognizedInvocation", "errorResponseExpected", "unrecognizedError", "unexpectedError", "mistypedParameter"};
				int namesz = str.length;
			
				i += printNamedINTEGER("ReturnErrorProblem", indentLvl + 2, (char)(iePtr + i), len-i, str, namesz);
				printf("\n");
			
			} else {
				/* print the raw apdu */
				i += printRawApdu("Unknown Problem CHOICE", indentLvl + 2, (char)(iePtr + i), len-i);
			}

			printf("\n");
			return len + sizeofLen[0] + 1;

		} else {

			printf("\n");
			return len + sizeofLen[0] + 1;

		}

	}

/*

NetworkFacilityExtension ::= SEQUENCE{
	sourceEntity 	[P(x80)] IMPLICIT SourceEntity OPTIONALLY PRESENT,
	SourceEntityAddress 	[P(x81)] IMPLICIT SourceEntityAddress OPTIONALLY PRESENT,
	destinationEntity 	[P(x82)] IMPLICIT DestinationEntity OPTIONALLY PRESENT,
	destinationEntityAddress 	[P(x83)] IMPLICIT DestinationEntityAddress OPTIONALLY PRESENT,
	:

	}

	SourceEntity ::= ENUM (endPINX (0), anyTypeOPNX (1))

	SourceEntityAddress ::= PartyNumber

	DestinationEntity ::= ENUM (endPINX(0), anyTypeOPNX (1))

	DestinationEntityAddress ::= PartyNumber
	*/

	int decodeTagsAA( char iePtr, int ieSize, int indentLvl) {

		// Decodes a network facility extension by looping over its elements. sourceEntity (0x80)
		// and destinationEntity (0x82) print one of two names based on their third byte, while the
		// address elements and unknown tags are dumped raw.
		int i = 0;
		int[] sizeofLen = new int[1];
		int len;

		len = getLen(iePtr, ieSize, sizeofLen);
		iePtr += sizeofLen[0] + 1;
		indentLevel(indentLvl+1);
		printf("Network Facility Extension: Len: " + len + "\n");

		while (i < len) {

			/* sourceEntity */
			if (IE[iePtr + i] == 0x80) { /* assuming always ENUM */
				indentLevel(indentLvl + 2);
				printf("sourceEntity: " + ( (IE[iePtr + i + 2] != 0)?"anyTypeOPINX":"endPINX" ) + "\n");
				i += 3;
			/* sourceEntityAddress */
			} else if (IE[iePtr + i] == 0x81 ) {
				/* print the raw apdu */
				i += printRawApdu("sourceEntityAddress", indentLvl + 2, (char)(iePtr + i), ieSize);
			/* destinationEntity */
			} else if (IE[iePtr + i] == 0x82) { /* assuming always ENUM */
				indentLevel(indentLvl + 2);
				printf("destinationEntity: " + ( (IE[iePtr + i + 2] != 0)?"anyTypeOPINX":"endPINX" ) + "\n");
				i += 3;
			/* destinationEntityAddress */
			} else if (IE[iePtr + i] == 0x83) {
				/* print the raw apdu */
				i += printRawApdu("destinationEntityAddress", indentLvl + 2, (char)(iePtr + i), ieSize);
			} else {
				/* print the raw apdu */
				i += printRawApdu("Unknown Network Facility Extension", indentLvl + 2, (char)(iePtr + i), ieSize);
			}
		}

		printf("\n");

		return len + sizeofLen[0] + 1;

	}



	/**
	 * Entry point: copies initIE into IE, clears printString and decodes. Returns 0 when the input
	 * does not start with 0x1c (nothing printed), when byte 2 is neither 0x9f nor 0x91 (only the
	 * banner printed), or after a complete walk. Returns -1 on an unrecognised top-level tag or
	 * when decoding reads past the end of IE, keeping the text printed so far.
	 */
	public int decodeQ931FacilityAsn( char [] initIE ) {
		char iePtr = 0;
		int ieSize = initIE.length;
		int indentLvl = 1;

		// Working on a copy leaves the caller's array unchanged and replaces any bytes left from
		// an earlier decode.
		IE = initIE.clone();
		printString = "";

		if (ieSize == 0 || IE[iePtr] != 0x1c) {
			return 0;
		}

		printf("Facility Ie Data: \n");

		// Byte 1 is not read here; components start at index 3.
		if (ieSize > 2 && (IE[iePtr + 2] == 0x9f || IE[iePtr + 2] == 0x91)) {

			/* The interpretation APDU is optional */
			try {
			// i indexes IE absolutely. Each decodeTags method returns at least 2 (a tag plus one
			// length octet), so every pass advances; for example, a1 05 ... at index 3 adds 7 and
			// moves i to 10.
			for (char i = 3; i < ieSize; ) {

				switch (IE[iePtr + i]) {
					case 0xa1: {
						// ieSize - i is the number of bytes from i to the end of the input.
						i += decodeTagsA1(i, ieSize-i, indentLvl);
						break;
					}
					case 0xa2: {
						i += decodeTagsA2(i, ieSize-i, indentLvl);
						break;
					}
					case 0xa3: {
						i += decodeTagsA3(i, ieSize-i, indentLvl);
						break;
					}
					case 0xa4: {
						i += decodeTagsA4(i, ieSize-i, indentLvl);
						break;
					}
					case 0x8b: {
						i += decodeTags8B(i, ieSize-i, indentLvl);
						break;
					}

					case 0xaa: {
						i += decodeTagsAA(i, ieSize-i, indentLvl);
						break;
					}

					// An unknown top-level tag stops decoding at once with -1.
					default:
						return -1;
				}
			}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Helpers index IE directly, so an element whose contents run past the end throws,
				// and decoding ends here.
				return -1;
			}
		} 
		return 0;
	}

	/**
	 * Leaves IE and printString as they are; decodeQ931FacilityAsn sets both.
	 */
	facilityIeDecode() {
	}

	/**
	 * Stores a copy of initIE in the shared IE, which decodeQ931FacilityAsn replaces again when
	 * called.
	 */
	facilityIeDecode( char [] initIE ) {

		IE = initIE.clone();
	}

	/**
	 * Returns the text accumulated by the most recent decode through any instance, because
	 * printString is shared.
	 */
	public String print() {
		return (printString);
	}

	/**
	 * Returns uppercase hex, zero-padded to two digits for values up to 15: 10 gives 0A and 0x1c
	 * gives 1C. Values above 0xff give more than two digits.
	 */
	private String toHex02x(int val) {

		String ret = Integer.toHexString(val).toUpperCase();

		if (val <= 15)
			ret = "0" + ret;

		return ret;

	}

/* end of file */
}

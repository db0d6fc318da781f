/*
 * Decodes a Q.931 Facility information element that carries QSIG ROSE APDUs in ASN.1 BER, and
 * renders it as indented text. decodeQ931FacilityAsn copies the input into the IE field, clears
 * printString, checks the leading octets, then walks the top-level APDUs and dispatches each one
 * by its tag octet to a decodeTags method. The invoke decoder reads the opcode and passes the
 * argument through decodeArgument to a per-operation parser, which calls shared field printers.
 * Each printer takes an offset into IE and returns the octets it consumed, or ERROR, and callers
 * add that count to a running offset. All output goes to printString through printf, so print()
 * only has something to return after a decode, and each new decode replaces both IE and the text.
 */
package com.cisco.vlt.trans;

/**
 * A single instance holds one decode's input and output in fields and is reused by every private
 * method, so concurrent decodes on one instance would mix their text.
 */
public class QsigDecoder {
  static final int BOOLEAN_TAG        = 0x1;
  static final int INTEGER_TAG        = 0x2;
  static final int BIT_STRING_TAG     = 0x3;
  static final int OCTET_STRING_TAG   = 0x4;
  static final int NULL_TAG           = 0x5;
  static final int OBJECT_ID_TAG      = 0x6;
  static final int ENUM_TAG           = 0xa;
  static final int NUMERIC_STRING_TAG = 0x12;

  /**
   * Operation values that decodeArgument compares with the decoded invoke opcode; each value
   * selects a parser and a label there.
   */
  static final int CALLING_NAME           = 0;
  static final int CALLED_NAME            = 1;
  static final int CONNECT_NAME           = 2;
  static final int BUSY_NAME              = 3;
  static final int PATH_REPLACE_PROPOSE   = 4;
  static final int PATH_REPLACE_SETUP     = 5;
  static final int PATH_REPLACE_RETAIN    = 6;
  static final int PATH_REPLACE_INVITE    = 86;
  static final int CALL_TRANSFER_IDENTITY = 7 ;
  static final int CALL_TRANSFER_ABANDON  = 8 ;
  static final int CALL_TRANSFER_INITIATE = 9 ;
  static final int CALL_TRANSFER_SETUP    = 10;
  static final int CALL_TRANSFER_ACTIVE   = 11;
  static final int CALL_TRANSFER_COMPLETE = 12;
  static final int CALL_TRANSFER_UPDATE   = 13;
  static final int SUB_ADDRESS_TRANSFER   = 14;

  static final int ACTIVATE_DIVERSION_Q   = 15;
  static final int DEACTIVATE_DIVERSION_Q = 16;
  static final int INTERROGATE_DIVERSION_Q= 17;
  static final int CHECK_RESTRICTION      = 18;
  static final int CALL_REROUTING         = 19;

  static final int DIVERTING_LEG_INFORMATION1 = 20;
  static final int DIVERTING_LEG_INFORMATION2 = 21;
  static final int DIVERTING_LEG_INFORMATION3 = 22;

  static final int CFNR_DIVERTED_LEG_FAILED = 23;

  static final int MWI_ACTIVATE    = 80;
  static final int MWI_DEACTIVATE  = 81;
  static final int MWI_INTEROGATE  = 82;
  
  static final int CCBS_REQUEST    = 40;

  static final int CCNR_REQUEST      = 27;
  static final int CC_CANCEL         = 28;
  static final int CC_EXEC_POSSIBLE  = 29;
  static final int CC_PATH_RESERVE   = 30;
  static final int CC_RINGOUT        = 31;
  static final int CC_SUSPEND        = 32;
  static final int CC_RESUME         = 33;

  /**
   * These codes are matched in the same decodeArgument chain, and each one is sent to
   * defaultParseFunc.
   */
  static final int UNSPECIFIED            = 1008;
  static final int SHORT_TERM_REJECTION   = 1010;
  static final int LONG_TERM_REJECTION    = 1011;
  static final int REMOTE_USER_BUSY_AGAIN = 1012;
  static final int FAILURE_TO_MATCH       = 1013;
  static final int FAILED_DUETO_INTERWORKING = 1014;
  
  /**
   * Returned by the printers and by the entry point on failure; the loops treat any advance of
   * zero or less as a signal to stop.
   */
  static final int ERROR = -1;
  
  //A general maximum size for the QSIG APDU.
  static final int MAX_IE = 200;

  /**
   * Copy of the element being decoded. Every reader indexes it with a char offset, so positions
   * are limited to 0..65535.
   */
  char [] IE;
  
  /**
   * Accumulates all decoded text; decodeQ931FacilityAsn empties it and print() returns it.
   */
  String printString = "";

  /**
   * Appends to printString rather than writing to a stream, so nothing is visible until print() is
   * called.
   */
  private void printf(String str)
  {
      printString += str;
  }
  
  //(iePtr) is the pointer to the tag of the APDU
  private int getLen (char iePtr, int ieSize, int[] sizeofLen)
  {
    //Verify that there is > 1 char to parse
    if ((IE.length <= iePtr+1) || (sizeofLen == null) || (sizeofLen.length < 1))
      return(ERROR);
    // Reads the BER length that follows the tag at iePtr. It returns the content length and stores
    // the number of length octets in sizeofLen[0], so callers compute the element's total size as
    // len + sizeofLen[0] + 1, where the 1 is the single tag octet. The guard above returns ERROR
    // when no octet follows the tag or when sizeofLen has no slot.
    int len = IE[iePtr+1];
    // Short form, for example 0x05: content length 5, one length octet, and the whole element is
    // 5+1+1 = 7 octets.
    if (len <= 0x7F) //If high bit is not set, then it is a short len
    {
      sizeofLen[0]=1;
      return(len);
    }
    // The value 0x80 is returned as the length itself (128) with sizeofLen set to 3, so a caller
    // that adds them steps over 128+3+1 = 132 octets.
    if (len == 0x80) //Indefinite len
    { 
      sizeofLen[0]=3;
      return(len);
    }
    // Long form: the low seven bits count the length octets that follow this one.
    int lenlen = len&0x7F;  //Lop off the high bit to find the len-len
    len=0;
    for (int i=0; i<lenlen; i++)
    {
        
        // Big-endian accumulation. For example, 0x82 0x01 0x2C gives lenlen 2 and len 1*256 + 0x2C
        // = 300. An index past the end of IE throws out of this method, because it has no catch.
        len=(len*256) + IE[iePtr+2+i]; //Decode in network order
    }
    // Counts the 0x8n octet plus the lenlen octets that follow it, which is 3 in the example
    // above.
    sizeofLen[0]=1+lenlen;
    return(len);
  }

  //(iePtr) is the pointer to the data dependent on the encoding scheme
  private int getINTEGER (char iePtr, int len)  //Decode in network order
  {
    // Builds an unsigned big-endian value from len content octets that start at iePtr, with no tag
    // or length in front. For example, 0x01 0x02 gives 258 and a single 0xFF gives 255, not -1.
    int val=0;
    try
    {
      for (int i=0; i<len; i++)
      {
        // Each step shifts the earlier octets left by eight bits, so beyond four octets the oldest
        // bits fall off the int.
        val=(val<<8)+IE[iePtr+i]; 
      }
    }
    catch (ArrayIndexOutOfBoundsException exception)
    {      
    }
    // If the loop runs past the end of IE, the exception is dropped and the value built from the
    // octets read so far is returned.
    return(val);
  }

  /**
   * Appends four spaces per level. Every printer calls it before its line so that the depth of
   * nesting in the text follows the ASN.1 nesting.
   */
  void indentLevel(int indentLvl)
  {
    //Normally used for tabular display
    for (int i=0; i<indentLvl; i++)
    {
      printf("    ");
    }
  }
  
  /**
   * Prints one tag-length-value element at iePtr as a header with the tag in two-digit hex and the
   * length, followed by its content in hex, sixteen octets to a line. It returns the element's
   * total size. For example, 02 01 05 prints "02, Len: 1" then "05" and returns 1+1+1 = 3. Any
   * exception gives ERROR.
   */
  int printRawApdu(String ieBanner, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      // Reading the tag first means an offset at or past the end of IE throws before anything is
      // printed, so nothing partial is appended.
      char tag = IE[iePtr+i];
      
      int len = getLen(iePtr, ieSize, sizeofLen);
      // Moves to the content of an element whose length takes a single octet.
      iePtr++;iePtr++;
      
      indentLevel(indentLvl);
      printf(ieBanner+": "+toHex02x(tag)+", Len: "+len+"\n");
      
      indentLevel(indentLvl+1);
      
      // After every sixteenth octet the line is broken and indented again at the same depth.
      for (i=0; i<len; i++)
      {
        printf(toHex02x(IE[iePtr+i]) + " ");
        if ((i % 16) == 15)
          {printf("\n");indentLevel(indentLvl+1);}
      }
      // After the loop, i equals len, and this test picks a one- or two-newline ending for the
      // dump.
      if ((i % 16) == 15)
        printf("\n");
      else
        printf("\n\n");
      // Tag octet, length octets and content, which is the amount the caller adds to its offset.
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Walks a tag-length-value element like printRawApdu, but prints runs of printable ASCII inside
   * double quotes and any other octet in hex. qState is 1 while a quote is open. The tag is
   * printed with Integer.toHexString, so it has no zero padding.
   */
  private int printGenericString(String ieBanner, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    int[] sizeofLen = new int[1];
    int qState=0;
    try
    {
      char tag = IE[iePtr+i];
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr++;iePtr++;
      
      indentLevel(indentLvl);
      printf(ieBanner+": "+Integer.toHexString(tag)+", Len: "+len+"\n");
      indentLevel(indentLvl+1);
      
      for (i=0; i<len; i++)
      {
        // Printable means 0x20 through 0x7E. 0x7F and all control octets go to the hex branch.
        if ((IE[iePtr+i] >= ' ') && (IE[iePtr+i] < 127))
        {
          // A quote opens only at the start of a run, so consecutive printable octets share one
          // pair of quotes.
          if (qState == 0)
          {
            qState=1;printf("\"");
          }
            printf(Character.toString(IE[iePtr+i]));
        }
        else
        {
          // Closes the run before the hex octet, so hex never appears inside quotes.
          if (qState == 1)
          {
            qState=0;printf("\"");
          }                
          printf(toHex02x(IE[iePtr+i]) + " ");
        }
        // Each sixteen-octet line break closes an open quote, so a quoted run never spans lines.
        // The next printable octet opens a fresh quote.
        if ((i % 16) == 15)
        {
          if (qState==1) {qState=0;printf("\"");}
          printf("\n");indentLevel(indentLvl+1);
        }
      }
      // Closes a run that reached the end of the content.
      if (qState==1) {qState=0;printf("\"");}
      if ((i % 16) == 15)
        printf("\n");
      else
        printf("\n\n");
      // Whole element size, the same rule as printRawApdu.
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Chooses how to read a field by its first octet. tags[0] means the element is printed directly.
   * tags[1] means a constructed wrapper: its header is skipped and the inner element is printed.
   * Any other octet returns 0 when the field is optional, so the caller's offset stays put and the
   * next field is tried at the same octet; otherwise the octet is dumped as Invalid. Callers pass
   * {NUMERIC_STRING_TAG, 0xff}.
   */
  private int printCallIdentity(String name, int indentLvl, char iePtr, int ieSize,
                                    char[] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0])  //long-len=0x12 short-len=0x92
      {
        // printGenericString reads the tag and length itself, so iePtr is not advanced, and its
        // return is already the whole element size.
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1])  //long-len=0x12 short-len=0x92
      {
        // len becomes the wrapper's content length, which bounds the inner element.
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The inner print's count is not returned. The wrapper's full size is returned, so the
        // outer offset skips the whole wrapper.
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        // A zero return for an absent optional field is what lets the sequence parsers try the
        // next field at the same position.
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The mismatched element's content is dumped under the label "Invalid <name>" one level
        // in, and its size is still returned so parsing can continue.
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Uses the same three-way selection as printCallIdentity for name text. Callers pass the
   * context tag pair of the name choice, such as {0x80, 0xA0}, or {0x04, 0xFF} from printNameSet.
   */
  private int printNameData(String name, int indentLvl, char iePtr, int ieSize,
                                    char[] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0])
      {
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1])
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;   //2 byte version of read(iePtr++)
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        // Same rule as the other selectors: a zero return means the field is absent, and the
        // caller's offset does not move.
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Reads the name octets as an OCTET STRING (OCTET_STRING_TAG), then dumps anything left before
   * ieSize as a raw characterSet element. The count returned covers both.
   */
  private int printNameSet(String name, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    //This can be decoded as Normal Data or Extended Data
    char[] tags={(char)OCTET_STRING_TAG,(char)(0xFF)};
    i+=printNameData(name, indentLvl, iePtr, ieSize-i, tags, false);
    if (i < ieSize)
      i+=printRawApdu("characterSet", indentLvl, (char)(iePtr+i), ieSize-i);
    return(i);
  }

  /**
   * Prints an integer element at iePtr without checking its tag octet, so an implicitly tagged
   * integer such as 0x80 prints the same way. For example, 02 01 07 prints "diversionCounter: 7"
   * and returns 3. There is no catch here: getINTEGER handles its own index errors, but a
   * long-form length that runs past IE throws from getLen to the caller.
   */
  private int printINTEGER(String ieBanner, int indentLvl, char iePtr, int ieSize)
  {
    int [] sizeofLen = new int[1];
    int len = getLen(iePtr, ieSize, sizeofLen);
    iePtr++;iePtr++;  //2 byte version of read(iePtr++)
    int val = getINTEGER(iePtr, len);
    indentLevel(indentLvl);
    printf(ieBanner+": "+val+"\n");
    return(len+sizeofLen[0]+1);
  }

  /**
   * Decodes the content as an integer and prints true for any nonzero value. For example, 01 01 FF
   * prints true and returns 3. Only an index exception is caught.
   */
  private int printBOOLEAN(String ieBanner, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr++;iePtr++;  //2 byte version of read(iePtr++)
      int val=getINTEGER(iePtr, len);
      
      indentLevel(indentLvl);
      if (val != 0)
        printf(ieBanner+": true\n");
      else
        printf(ieBanner+": false\n");
      return(len+sizeofLen[0]+1);
    }
    catch (ArrayIndexOutOfBoundsException exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Decodes the element as an integer and uses it to index the caller's name table when it is
   * below namesz. For example, with the table {unknown, cfu, cfb, cfnr}, 0A 01 03 prints "cfnr(3)"
   * and a value of 4 prints "Unknown(4)". The tag octet is never checked, so context-tagged enums
   * decode the same way.
   */
  private int printNamedINTEGER(String ieBanner, int indentLvl, char iePtr, 
                                  int ieSize, String[] name, int namesz)
  {
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr++;iePtr++;  //2 byte version of read(iePtr++)
      int val=getINTEGER(iePtr, len);
      
      indentLevel(indentLvl);
      // The bound is namesz, not name.length, so the caller controls how many entries are usable.
      if (val < namesz)
      {
        printf(ieBanner+": "+name[val]+"("+val+")\n");
      }
      else
        printf(ieBanner+": Unknown("+val+")\n");
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  private int printNamedENUM(String ieBanner, int indentLvl, char iePtr, 
                               int ieSize, String[] name, int namesz)
  {
    //The ENUM encoding method is the same, so call printNamedINTEGER
    return(printNamedINTEGER(ieBanner, indentLvl, iePtr, ieSize, name, namesz));
  }
  
  /**
   * Same decode as printINTEGER, but the value comes back through val[0] instead of being printed.
   * The invoke decoder uses it so that the opcode can choose a parser.
   */
  private int decodeINTEGER(int[] val, char iePtr, int ieSize)  //Leaf-node linearly decoding
  {
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr++;iePtr++;  //2 byte version of read(iePtr++)
      val[0] = getINTEGER(iePtr, len);
      // The returned count lets the caller step to the argument that follows.
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  private int printNumberDigits(String name, int indentLvl, char iePtr, int ieSize,
                                char [] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0])
      {
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1])
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printGenericString(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Returns only the size of the tag and length octets, without the content, so the caller's next
   * read lands on the first inner element. For example, 30 06 ... returns 2.
   */
  int skipSTRUCTURE (char iePtr, int ieSize) //Skips only the tag and length of a structure
  {
    int i=0;
    int[] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      getLen(iePtr, ieSize, sizeofLen);
      return(sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Prints the operation label, then dumps the single element at iePtr raw one level deeper. The
   * size it returns is what the invoke decoder adds to its offset.
   */
  private int defaultParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    //This function is the default function used to handle all ROSE APDU's which have
    // a single field or very simple fields
    indentLevel(indentLvl);
    printf(name+":\n");
    return(printRawApdu("Argument", indentLvl+1, iePtr, ieSize));
  }
  
  /**
   * Decodes the Name CHOICE by its first octet, following the table below. Each pair differs only
   * in the 0x20 constructed bit, for example 0x80 versus 0xA0. Constructed forms of the extended
   * and null choices skip their own header and return the wrapper size at once. The other branches
   * fall through to the trailing check, which dumps any leftover octets.
   */
  private int genericNameParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen=new int[1];
    try
    {
        char tag = IE[iePtr+i];
        indentLevel(indentLvl);
        printf(name+":\n");
        /* namePresentationAllowedSimple          80h  A0h
         * namePresentationAllowedExtended        81h  A1h
         * namePresentationRestrictedSimple       82h  A2h
         * namePresentationRestrictedExtended     83h  A3h
         * namePresentationRestrictedNull         87h  A7h
         * nameNotAvailable                       05h
         */
        // The simple choices go to printNameData with both forms as the tag pair, so either the
        // primitive or the wrapped encoding is accepted.
        if ((tag==0x80) || (tag==0xA0))
        {
          char[] tags = {(char)(0x80), (char)(0xA0)};
          i+=printNameData("namePresentationAllowedSimple", indentLvl+1, iePtr, len-i, tags, false);
        }
        else if ((tag==0x81) || (tag==0xA1)) 
        {
          if (tag == 0xA1) //Constructed, so skip its own tag and length
          {
            // len now holds the wrapper's content length, and the name set inside is bounded by
            // it.
            len=getLen(iePtr, ieSize, sizeofLen);
            iePtr++;iePtr++;  //2 byte version of read(iePtr++)
            i+=printNameSet("namePresentationAllowedExtended", indentLvl+1, iePtr, len-i);
            // Returns the full wrapper size, so the caller steps over the whole choice.
            return(len+sizeofLen[0]+1);
          } 
          else
          {
            // The primitive extended form hands over the element at iePtr unchanged, tag included.
            i+=printNameSet("namePresentationAllowedExtended", indentLvl+1, iePtr, len-i);
          }
        }
        else if ((tag==0x82) || (tag==0xA2)) 
        {
          char[] tags = {(char)(0x82), (char)(0xA2)};
          i+=printNameData("namePresentationRestrictedSimple", indentLvl+1, iePtr, len-i, tags, false);
        }
        else if ((tag==0x83) || (tag==0xA3)) 
        {
          if (tag == 0xA3) //Constructed, so skip its own tag and length
          {
            len=getLen(iePtr, ieSize, sizeofLen);
            iePtr++;iePtr++;  //2 byte version of read(iePtr++)
            i+=printNameSet("namePresentationRestrictedExtended", indentLvl+1, iePtr, len-i);
            return(len+sizeofLen[0]+1);
          } 
          else
          {
            i+=printNameSet("namePresentationRestrictedExtended", indentLvl+1, iePtr, len-i);
          }
        }
        else if ((tag==0x87) || (tag==0xA7)) 
        {
          // A NULL dumps as its tag with length 0. For example, 87 00 prints a header with no
          // octets and returns 0+1+1 = 2.
          if (tag == 0x87) //Data type NULL
          {
            i+=printRawApdu("namePresentationRestrictedNull", indentLvl+1, iePtr, len-i);
          } 
          else  //Constructed, so skip its own tag and length
          {
            len=getLen(iePtr, ieSize, sizeofLen);
            iePtr++;iePtr++;  //2 byte version of read(iePtr++)
            i+=printRawApdu("namePresentationRestrictedNull", indentLvl+1, iePtr, len-i);
            return(len+sizeofLen[0]+1);
          }
        }
        else if (tag==0x05)
          i+=printRawApdu("nameNotAvailable", indentLvl+1, iePtr, len-i); 
        else  //we don't know what this tag is
          i+=printRawApdu("Unknown Argument", indentLvl+1, iePtr, len-i); 
        // Octets left within len after the name are dumped as "Data Not Parsed", and i counts them
        // as well. For example, with len 7 and a 5-octet name, 2 octets are dumped and 7 is
        // returned.
        if (i < len)
          i += printRawApdu("Data Not Parsed", indentLvl+1, (char)(iePtr+i), len-i);
        return(i);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Prints a BasicService enum through a 37-entry table. Values 0 to 3 and 32 to 36 have names,
   * and 4 to 31 print as the placeholder "N/A". For example, 0A 01 20 gives value 32 and prints
   * "telephony(32)"; any value from 37 up prints "Unknown". Tag matching follows the same pair
   * rule as the other selectors.
   */
  private int printBasicService(String ieBanner, int indentLvl, char iePtr, 
                                  int ieSize, char[] tags, boolean optional)
  {
    int i=0;
    int [] sizeofLen=new int[1];
    
    String name[]={"allServices", "speech", "unrestrictedDigitalInformation",
        "audio3100Hz", "N/A", "N/A", "N/A", "N/A",
        "N/A", "N/A", "N/A", "N/A", 
        "N/A", "N/A", "N/A", "N/A", 
        "N/A", "N/A", "N/A", "N/A",
        "N/A", "N/A", "N/A", "N/A", 
        "N/A", "N/A", "N/A", "N/A",
        "N/A", "N/A", "N/A", "N/A", 
        "telephony", "telex", "telefaxGroup4Class1", 
        "videotexSyntaxBased", "videotelephony"};
    // namesz is the table length, which is the bound printNamedINTEGER checks before indexing.
    int namesz = name.length;
    
    try 
    {
      if (IE[iePtr+i] == tags[0])
      {
        i+=printNamedENUM(ieBanner, indentLvl, (char)(iePtr+i), ieSize-i, name, namesz);
        return(i);
      }
      else if (IE[iePtr+i] == tags[1])
      {
        int len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The enum inside the wrapper is bounded by the wrapper's own content length.
        i+=printNamedENUM(ieBanner, indentLvl, (char)(iePtr+i), len, name, namesz);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        // A required field that matched neither tag is dumped whole, and its size is returned so
        // the parent sequence can move past it.
        i+=printRawApdu("Invalid " + ieBanner, indentLvl, iePtr, ieSize-i);
        return(i);
      }
    } 
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  /**
   * Same structure as printBasicService, with the four DiversionReason names for values 0 to 3.
   */
  private int printDiversionReason(String ieBanner, int indentLvl, char iePtr, 
                                   int ieSize, char[] tags, boolean optional)
  {
    int i=0;
    int [] sizeofLen=new int[1];
    
    String name[]={"unknown", "cfu", "cfb", "cfnr"};
    int namesz = name.length;
    
    try 
    {
      if (IE[iePtr+i] == tags[0])
      {
        i+=printNamedENUM(ieBanner, indentLvl, (char)(iePtr+i), ieSize-i, name, namesz);
        return(i);
      }
      else if (IE[iePtr+i] == tags[1])
      {
        int len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printNamedENUM(ieBanner, indentLvl, (char)(iePtr+i), len, name, namesz);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        i+=printRawApdu("Invalid " + ieBanner, indentLvl, iePtr, ieSize-i);
        return(i);
      }
    } 
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Reads the optional [0] field. A primitive 0x80 is decoded as the enum in place, because
   * printNamedINTEGER ignores the tag octet. When neither 0x80 nor 0xA0 is present, 0 comes back
   * and the caller's offset stays where it was.
   */
  private int printOriginalReroutingReason(int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    char[] tags = {(char)(0x80), (char)(0xA0)};  //CONTEXT DEPENDENT TAG
    i+=printDiversionReason("originalReroutingReason", indentLvl, iePtr, ieSize, tags, true);
    return(i);
  }
  
  /**
   * Prints a heading and then two subfields: the private type of number, an enum over a
   * seven-entry table whose index 5 is "N/A", followed by the digits as a NumericString with the
   * tag pair {NUMERIC_STRING_TAG, 0xFF}.
   */
  private int printPrivatePartyNumber(String name, int indentLvl, char iePtr, int ieSize,
                                    char[] tags, boolean optional)
  {
    int i=0;
    int [] sizeofLen=new int[1];
    
    String names[]={"unknown", "level2RegionalNumber", "level1RegionalNumber", "pISNSpecificNumber",
            "localNumber", "N/A", "abbreviatedNumber"};
    int namesz = names.length;
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == tags[0])
      {
        // In the primitive branch the enum is read starting at the tags[0] octet itself, and the
        // digits follow the octets it consumed.
        i+=printNamedENUM("privateTypeOfNumber", indentLvl+1, (char)(iePtr+i), 
                          ieSize-i, names, namesz);
        char[] tags1 = {(char)NUMERIC_STRING_TAG, (char)(0xFF)};  //NumericString
        i+=printNumberDigits("privateNumberDigits", indentLvl+1, (char)(iePtr+i), 
                                    ieSize-i, tags1, false);
        return(i);
      }
      else if (IE[iePtr+i] == tags[1])
      {
        int len = getLen(iePtr, ieSize, sizeofLen);
        // Constructed form: the header is stepped over, and both subfields are read from the
        // content.
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printNamedENUM("privateTypeOfNumber", indentLvl+1, (char)(iePtr+i), 
                          len, names, namesz);
        // When the type of number fills the wrapper, the digits are not attempted and the whole
        // wrapper size is returned.
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags1 = {(char)NUMERIC_STRING_TAG, (char)(0xFF)};  //NumericString
        i+=printNumberDigits("privateNumberDigits", indentLvl+1, (char)(iePtr+i), 
                                    ieSize-i, tags1, false);
        // Otherwise the whole wrapper size is returned.
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, ieSize-i);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  /**
   * Decodes the PartyNumber CHOICE by its first octet. 0x80 or 0xA0 selects unknownPartyNumber
   * digits, 0x85 or 0xA5 selects privatePartyNumber, and anything else is dumped raw. There is no
   * catch here, so an index error propagates to the caller.
   */
  private int printPartyNumber(String name, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    indentLevel(indentLvl);
    printf(name+":\n");
    if ((IE[iePtr+i] == (char)(0x80)) ||
            (IE[iePtr+i] == (char)(0xA0)))
    {
      char[] tags = {(char)(0x80), (char)(0xA0)};
      // The element at iePtr is passed unchanged, so printNumberDigits sees the choice tag and
      // applies its own pair rule.
      i+=printNumberDigits("unknownPartyNumber", indentLvl+1, iePtr, ieSize-i, tags, false);
    } 
    else if ((IE[iePtr+i] == (char)(0x85)) || 
              (IE[iePtr+i] == (char)(0xA5)))
    {
      char[] tags = {(char)(0x85), (char)(0xA5)};
      i+=printPrivatePartyNumber("privatePartyNumber", indentLvl+1, iePtr, ieSize-i, tags, false);
    }
    else
    {
      // A choice that is not decoded is still dumped as one element, so its size keeps the
      // caller's offset correct.
      i+=printRawApdu("Unparsed PartyNumber CHOICE", indentLvl+1, 
                        iePtr, ieSize-i);
    }
    return(i);
  }

  private int printName(String name, int indentLvl, char iePtr, int ieSize)
  {
    //The Name() data type is a CHOICE ()
    return(genericNameParseFunc(name, indentLvl, iePtr, ieSize));
  }

  /**
   * Expects the universal ENUM_TAG. Values 0 to 3 are named from the table below, and any other
   * tag is dumped raw with its size returned.
   */
  private int printScreeningIndicator(int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    //The ScreeningIndicator() data type is easily decoded using the ENUM=0x0A tag
    if (IE[iePtr+i] == ENUM_TAG)
    {
      String[] names = {"userProvidedNotScreened",
                        "userProvidedVerifiedAndPassed",
                        "userProvidedVerifiedAndFailed",
                        "networkProvided"};
      int namesz = names.length;
      i+=printNamedENUM("screeningIndicator", indentLvl, 
                        (char)(iePtr+i), ieSize-i, names, namesz); 
    }
    else
    {
      i+=printRawApdu("ScreeningIndicator NOT ENUM", 
                       indentLvl, iePtr, ieSize-i);
    }
    return(i);
  }
  
  private int printPartySubaddress(String name, int indentLvl, char iePtr, int ieSize)
  {
    //The subaddress is printed as raw data only
    int i=0;
    i+=printRawApdu(name, indentLvl, (iePtr), ieSize-i);
    return(i);
  }

  /**
   * Decodes an Address SEQUENCE. If the first octet is not the SEQUENCE tag, that element is
   * dumped and its size returned. Otherwise it reads the partyNumber, then, if room is left, the
   * partySubaddress. Every path after the header returns the full sequence size, so the caller
   * moves past the whole sequence however much the inner parsing consumed.
   */
  private int printAddress(String name, int indentLvl, char iePtr, int ieSize)
  {
    //The Address() data type is a SEQUENCE ()
    int i=0;
    int len=0;
    int [] sizeofLen=new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    // The character '0' has value 0x30, the universal constructed SEQUENCE tag; the sequence
    // parsers below use the same test.
    if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
    {
      len=getLen(iePtr, ieSize, sizeofLen);
      iePtr++;iePtr++;  //2 byte version of read(iePtr++)
    }
    else
    {
      i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
      return(i);
    }
    //The first optional data structure is the "partyNumber"
    i+=printPartyNumber("partyNumber", indentLvl+1, (char)(iePtr+i), len-i);
    // Stops once the party number has filled the sequence, because the subaddress is optional.
    if (i >= len) return(len+sizeofLen[0]+1);
    //The second optional data structure is the "partySubaddress"
    i+=printPartySubaddress("partySubaddress",indentLvl+1, (char)(iePtr+i), len-i);
    if (i >= len) return(len+sizeofLen[0]+1);
    return(len+sizeofLen[0]+1);
  }
  
  /**
   * Handles an address choice that is tagged implicitly. The primitive form is passed to
   * printPartyNumber at the same offset; the constructed form has its header skipped first. When
   * the octet matches neither tag, the try block falls through and 0 is returned.
   */
  private int printSubPresentedNumberUnscreened(String name, int indentLvl,
                                                char iePtr, int ieSize,
                                                char[] tags)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try 
    {
      char tag = IE[iePtr+i];
      if (tag == tags[0]) //IMPLICIT CONTEXT-TAGGED TYPE (primitive)
      {
        //Pass iePtr w/o incrementing, because this is IMPLICIT type
        i+=printPartyNumber(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (tag == tags[1]) //IMPLICIT CONTEXT-TAGGED TYPE (constructed)
      {
        // len becomes the wrapper content length, which bounds the inner PartyNumber.
        len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;   //2 byte version of read(iePtr++)
        //Pass iePtr incremented, so this is now constructed
        i+=printPartyNumber(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception e)
    {
      return(ERROR);
    }
    // Reached only when neither tag matched; 0 means nothing was consumed.
    return(0);
  }
  
  /**
   * Decodes the PresentedNumberUnscreened CHOICE: [0] allowed address, [1] restricted, [2] not
   * available due to interworking, [3] restricted address. The address choices are handed to
   * printSubPresentedNumberUnscreened with their tag pair, and its count is returned directly. The
   * NULL choices are dumped raw. An unknown tag is dumped at the heading's own indent.
   */
  private int printPresentedNumberUnscreened(String name, int indentLvl, char iePtr, int ieSize)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      indentLevel(indentLvl);
      printf(name+":\n");
      if ((tag == (char)(0x80)) || //IMPLICIT CONTEXT-TAGGED TYPE
            (tag == (char)(0xA0))) //IMPLICIT CONTEXT-TAGGED TYPE
      {
        char[] tags = {(char)(0x80), (char)(0xA0)};
        // Both forms of the choice tag are passed so that the sub-method can tell primitive from
        // constructed.
        return(printSubPresentedNumberUnscreened("presentationAllowedAddress", indentLvl+1, iePtr, len, tags));
      } 
      else if ((tag == (char)(0x81)) ||   //presentationRestricted - IMPLICIT NULL
              (tag == (char)(0xA1)))
      {
        if (tag == (char)(0x81)) //presentationRestricted (NULL data type)
          i+=printRawApdu("presentationRestricted", indentLvl+1, iePtr, len);
        else  //Context-Tagged data-type NULL
        {
          // Constructed NULL: only the content is dumped, and the return covers the wrapper header
          // as well.
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printRawApdu("presentationRestricted", indentLvl+1, iePtr, len);
          return(len+sizeofLen[0]+1);
        }
      } 
      else if ((tag == (char)(0x82)) || //numberNotAvailableDueToInterworking - NULL
              (tag == (char)(0xA2)))
      {
        if (tag == (char)(0x82)) //data-type NULL
          i+=printRawApdu("numberNotAvailableDueToInterworking", indentLvl+1, iePtr, len);
        else  //Context-Tagged data-type NULL
        {
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printRawApdu("numberNotAvailableDueToInterworking", indentLvl+1, iePtr, len);
          return(len+sizeofLen[0]+1);
        }
      }
      else if ((tag == (char)(0x83)) || //presentationRestrictedAddress - IMPLICIT SEQUENCE
              (tag == (char)(0xA3)))
      {
        char[] tags = {(char)(0x83), (char)(0xA3)};
        // Passes ieSize, which is equal to len in this branch because len has not been reassigned.
        return(printSubPresentedNumberUnscreened("presentationRestrictedAddress", indentLvl+1, iePtr, ieSize, tags));
      }
      else
      {
        i+=printRawApdu("Unknown PresentedNumberUnscreened", indentLvl, iePtr, len);
      }
      return(i);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Like printPresentedNumberUnscreened, but both address choices are followed by a
   * ScreeningIndicator, as the note below describes. In the primitive address branches the method
   * returns len, the whole size it was given, rather than the octets parsed, so the caller's
   * offset jumps to the end of that size.
   */
  private int printPresentedNumberScreened(String name, int indentLvl, char iePtr, int ieSize)
  {
    //
    // Note though that the callingNumber, calledNumber and
    // connectedNumber types are all of ASN.1 type PresentedNumber,
    // they are subtly different in encoding.
    //
    // callingNumber and connectedNumber are described as:
    // [A CHOICE of 1] presentationAllowedAddress ([0] IMPLICIT Address)
    //                 presentationRestricted ([1] IMPLICIT NULL)
    //                 numberNotAvailableDueToInterworking ([2] IMPLICIT NULL)                 
    // [A CHOICE of 2] presentationAllowedAddress ([0] IMPLICIT Address)
    //                 presentationRestrictedAddress ([1] IMPLICIT AddressScreened)
    //                 presentationRestricted ([2] IMPLICIT NULL)                 
    //                 numberNotAvailableDueToInterworking ([3] IMPLICIT NULL) 
    //
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      indentLevel(indentLvl);
      printf(name+":\n");
      if ((tag == (char)(0x80) ) || //IMPLICIT CONTEXT-TAGGED TYPE
            (tag == (char)(0xA0)))  //IMPLICIT CONTEXT-TAGGED TYPE
      {
        if (tag == (char)(0x80)) //presentationAllowedAddress
        {
          // The party number comes first; the screening indicator follows only if octets remain
          // within len.
          i+=printPartyNumber("presentationAllowedAddress", indentLvl+1, iePtr, len);
          if (i >= len)
            return(len);
          i+=printScreeningIndicator(indentLvl+1, 
                      (char)(iePtr+i), len-i);
          // The blank line separates the screened address from the next field.
          printf("\n");
          return(len);
        }
        else  //CONTEXT-TAGGED
        {
          // Constructed form: the wrapper header is skipped, and the party number and indicator
          // are read from its content.
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printPartyNumber("presentationAllowedAddress", indentLvl+1, iePtr, len);
          if (i >= len)
            return(len+sizeofLen[0]+1);
          i+=printScreeningIndicator(indentLvl+1, 
                      (char)(iePtr+i), len-i);
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
      } 
      else if ((tag == (char)(0x81)) || //presentationRestricted - IMPLICIT NULL
              (tag == (char)(0xA1)))
      {
        if (tag == (char)(0x81)) //presentationRestricted (NULL data type)
          i+=printRawApdu("presentationRestricted", indentLvl+1, iePtr, len);
        else  //Context-Tagged data-type NULL
        {
          // The NULL inside the wrapper is dumped raw, and the whole wrapper size is returned.
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printRawApdu("presentationRestricted", indentLvl+1, iePtr, len);
          return(len+sizeofLen[0]+1);
        }
      } 
      else if ((tag == (char)(0x82)) || //numberNotAvailableDueToInterworking - NULL
              (tag == (char)(0xA2)))
      {
        if (tag == (char)(0x82)) //data-type NULL
          i+=printRawApdu("numberNotAvailableDueToInterworking", indentLvl+1, iePtr, len);
        else
        {
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printRawApdu("numberNotAvailableDueToInterworking", indentLvl+1, iePtr, len);
          return(len+sizeofLen[0]+1);
        }
      } 
      else if ((tag == (char)(0x83)) || //presentationRestrictedAddress - IMPLICIT SEQUENCE
              (tag == (char)(0xA3)))
      {
        if (tag == (char)(0x83)) //Simple-Tagged
        {
          i+=printPartyNumber("presentationRestrictedAddress", indentLvl+1, iePtr, len);
          if (i >= len)
            return(len);
          i+=printScreeningIndicator(indentLvl+1, 
                      (char)(iePtr+i), len-i);
          printf("\n");
          return(len);
        }
        else  //Context-Tagged
        {
          // Same steps as the constructed allowed-address branch, under the restricted label.
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          i+=printPartyNumber("presentationRestrictedAddress", indentLvl+1, iePtr, len);
          if (i >= len)
            return(len+sizeofLen[0]+1);
          i+=printScreeningIndicator(indentLvl+1, 
                (char)(iePtr+i), len-i);
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
      } 
      else
      {
        // An unknown tag is dumped as one element, so its size still advances the caller.
        i+=printRawApdu("Unknown PresentedNumberUnscreened", indentLvl, iePtr, len);
      }
      return(i);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Selects a PresentedNumberUnscreened field by the caller's tag pair. The primitive form passes
   * the element at iePtr unchanged, so the choice tag is read from that same octet; the
   * constructed form skips the wrapper header first. An optional field that is absent returns 0.
   */
  private int printSelectPresentedNumberUnscreened(String name, int indentLvl, char iePtr,
                                                   int ieSize, char[] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0]) //Simple-Tagged
      {
        i+=printPresentedNumberUnscreened(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1]) //Context-Tagged
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The return of the inner choice is not used. The wrapper size below is what advances the
        // caller.
        i+=printPresentedNumberUnscreened(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Uses the same selection rule as printSelectPresentedNumberUnscreened, with printName, which is
   * the Name CHOICE decoder, as the inner decoder.
   */
  private int printSelectName(String name, int indentLvl, char iePtr, int ieSize,
                                char[] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0]) //Implicit-Tagged
      {
        i+=printName(name, indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1]) //Context-Tagged
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printName(name, indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Invalid " + name, indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Decodes a SubscriptionOption. The primitive form prints the enum from a three-name table for
   * values 0 to 2. The constructed form is dumped raw. There is no optional flag, so an unmatched
   * octet is always dumped as "Expected SubscriptionOption" and consumed, never returned as 0.
   */
  private int printSubscriptionOption(int indentLvl, char iePtr, int ieSize, char[] tags)
  {
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0]) //Simple-Tagged
      {
        String[] names = {"noNotification", "notificationWithoutDivertedToNr", 
              "notificationWithDivertedToNr"};
        int namesz = names.length;
        i+=printNamedENUM("SubscriptionOption", indentLvl, (char)(iePtr+i), ieSize-i, names, namesz);
        return(i);
      }
      else if (IE[iePtr] == tags[1]) //Context-Tagged
      {
        int len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("SubscriptionOption", indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
      else
      {
        int len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Expected SubscriptionOption", indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Dumps the subaddress raw in both forms. When the field is optional and absent, 0 is returned
   * so the caller's offset does not move.
   */
  private int printCallingPartySubaddress(int indentLvl, char iePtr, int ieSize,
                                          char[] tags, boolean optional)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0]) //Simple-Tagged
      {
        i+=printRawApdu("callingPartySubaddress", indentLvl, iePtr, len); 
        return(i);
      }
      else if (IE[iePtr] == tags[1]) //Context-Tagged
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("callingPartySubaddress", indentLvl, iePtr, len); 
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printRawApdu("Expected callingPartySubaddress", indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Selects the callingNumber by its tag pair and decodes it as a screened presented number. A
   * required field that is absent is dumped as "Expected callingNumber" and its size consumed.
   */
  private int printCallingNumber(int indentLvl, char iePtr, int ieSize,
                                          char[] tags, boolean optional)
  {
    
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      if (IE[iePtr] == tags[0]) //Simple-Tagged
      {
        i+=printPresentedNumberScreened("callingNumber", indentLvl, iePtr, len);
        return(i);
      }
      else if (IE[iePtr] == tags[1]) //Context-Tagged
      {
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        i+=printPresentedNumberScreened("callingNumber", indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
      else
      {
        if (optional)
          return(0);
        len = getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)        
        i+=printRawApdu("Expected callingNumber", indentLvl, iePtr, len);
        return(len+sizeofLen[0]+1);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Decodes a MessageCentreId CHOICE after printing its heading: [0] integer, [1] party number,
   * [2] numeric string. If the tag matches none of these, the try block falls through and 0 is
   * returned, even though the heading has already been printed.
   */
  private int printMsgCentreId(String name, int indentLvl, char iePtr, int ieSize)
  {
    int len=ieSize;
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      char tag = IE[iePtr+i];
      indentLevel(indentLvl);
      printf(name+":\n");
      //equiv to CHOICE of Simple-Tagged or Context CHOICE
      if ((tag == (char)(0x80)) ||
        (tag == (char)(0xA0)))
      {
        //integer ([0] IMPLICIT INTEGER)
        i+=printINTEGER("integer", indentLvl+1, (char)(iePtr+i), len-i);
        return(i);
      }
      else if ((tag == (char)(0x81) ) || //IMPLICIT - [1] indicates Context CHOICE
              (tag == (char)(0xA1))) //IMPLICIT - [1] indicates Context CHOICE
      {
        if (tag == (char)(0x81)) //Simple-Tagging
        {
          // The primitive form passes the element unchanged, so printPartyNumber reads the 0x81
          // octet as its choice tag.
          i+=printPartyNumber(name, indentLvl, iePtr, len);
          return(i);
        }
        else  //Context-Tagging
        {
          len=getLen(iePtr, ieSize, sizeofLen);
          iePtr++;iePtr++;   //2 byte version of read(iePtr++)
          //Pass iePtr incremented, so this is now constructed
          i+=printPartyNumber(name, indentLvl, iePtr, len);
          return(len+sizeofLen[0]+1);
        }
      }
      else if ((tag == (char)(0x82)) || //numericString ([2])
              (tag == (char)(0xA2)))
      {
        char[] tags = {(char)(0x82), (char)(0xA2)};
        // The numeric string is printed at the heading's own indent and bounded by ieSize.
        i+=printNameData("numericString", indentLvl, iePtr, ieSize-i, tags, false);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
    // i is still 0 here, so nothing counts as consumed.
    return(i);
  }

  /**
   * Prints a procedure enum, a basicService enum and then any remaining octets raw. On every path
   * that does not fail it returns ieSize, so the caller treats the entire size it passed in as
   * consumed.
   */
  private int activateDiversionQParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    int len=ieSize;
    int i=0;
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      /* procedure PROCEDURE IMPLICIT tag = 0  [0] Procedures (cfu, cfb, cfnr) ENUM 10
       * basicService BasicServiceArg
       * Remaining data is printed raw
       */
      
      if (IE[iePtr+i] == ENUM_TAG)
      {
        // Entered when the first octet is ENUM_TAG; the procedure is decoded with this three-name
        // table.
        String[] names = {"cfu", "cfb", "cfnr"};
        int namesz = names.length;
        i+=printNamedENUM("procedure", indentLvl+1, (char)(iePtr+i), len-i, names, namesz);
      }
      else
      {
        i+=printRawApdu("procedure NOT ENUM", indentLvl+1, iePtr, len-i); 
      }
      // Returns when the procedure alone has used up the size.
      if (i>=ieSize)
        return(ieSize);
      char[] tags = {(char)ENUM_TAG, (char)(0xFF)};
      i+=printBasicService("basicService", indentLvl+1, (char)(iePtr+i), len-i, tags, false);
      if (i >= len)
        return(ieSize);
      // The loop stops on a nonpositive advance, so a dump that fails or consumes nothing cannot
      // spin forever.
      while (i<ieSize)
      {
        int adv = printRawApdu("Data Not Parsed", indentLvl+1, iePtr, len-i);
        if (adv <= 0)
          break;
        i+=adv;
      }
      return(ieSize);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Walks the callRerouting argument SEQUENCE field by field in a fixed order, using the tag pair
   * given for each field. After each field, if i has reached len, the full sequence size is
   * returned so the caller stays aligned. Optional fields return 0 when absent, so i does not move
   * and the next field is tested at the same octet. Anything left after the last named field is
   * dumped raw.
   */
  private int callReroutingParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        // len is the sequence content length, and every field below is bounded by len-i.
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        char[] tags = {(char)ENUM_TAG, (char)(0xFF)}; 
        // The required reroutingReason is a universal ENUM, so ENUM_TAG is the tag that matches it.
        i+=printDiversionReason("reroutingReason", indentLvl+1, (char)(iePtr+i), len-i, 
                                    tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);  //REQUIRED
        // The optional [0] field; if it is absent, 0 is added and i stays where it was.
        i+=printOriginalReroutingReason(indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        i+=printAddress("calledAddress", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // The counter is read as an integer in place, with no tag check.
        i+=printINTEGER("diversionCounter", indentLvl+1, (char)(iePtr+i), len-i);
        printf("\n");
        if (i >= len)
          return(len+sizeofLen[0]+1);
        //pSS1InfoElement is printed raw
        i+=printRawApdu("pSS1InfoElement", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        
        // Context tag [1] in primitive and constructed form; this field is required, so a missing
        // one is dumped as Invalid.
        char[] tags1 = {(char)(0x81), (char)(0xA1)};
        i+=printSelectPresentedNumberUnscreened("lastRetroutingNr", indentLvl+1, 
                        (char)(iePtr+i), len-i, tags1, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        
        char[] tags2 = {(char)(0x82), (char)(0xA2)};
        // Field [2]; printSubscriptionOption always consumes an element here, because it has no
        // optional path.
        i+=printSubscriptionOption(indentLvl+1, (char)(iePtr+i), len-i, tags2);
        printf("\n");
        if (i >= len)
          return(len+sizeofLen[0]+1);

        char[] tags3 = {(char)(0x83), (char)(0xA3)};
        // Field [3], which is optional.
        i+=printCallingPartySubaddress(indentLvl+1, (char)(iePtr+i), len-i, tags3, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);

        char[] tags4 = {(char)(0x84), (char)(0xA4)};
        // Field [4], which is required: a missing one is dumped as "Expected callingNumber".
        i+=printCallingNumber(indentLvl+1, (char)(iePtr+i), len-i, tags4, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);

        char[] tags5 = {(char)(0x85), (char)(0xA5)};
        // Fields [5] through [8] are all optional, so any of them can be skipped without moving i.
        i+=printSelectName("callingName", indentLvl+1, (char)(iePtr+i), len-i, tags5, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);

        char[] tags6 = {(char)(0x86), (char)(0xA6)};
        i+=printSelectPresentedNumberUnscreened("originalCalledNr", indentLvl+1, 
                  (char)(iePtr+i), len-i, tags6, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);

        char[] tags7 = {(char)(0x87), (char)(0xA7)};    
        i+=printSelectName("redirectingName", indentLvl+1, (char)(iePtr+i), len-i, tags7, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
      
        char[] tags8 = {(char)(0x88), (char)(0xA8)};
        i+=printSelectName("originalCalledName", indentLvl+1, (char)(iePtr+i), len-i, tags8, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
      
        // Leftover octets inside the sequence are dumped element by element until the end is
        // reached or a dump fails.
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), ieSize);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        // The argument is not a SEQUENCE, so it is dumped as one element and its size returned.
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * decodeArgument sends both the propose and the retain opcodes here. The argument is a SEQUENCE
   * holding a NumericString call identity and a PartyNumber, followed by a raw dump of anything
   * left over.
   */
  private int pathReplaceProposeParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * CallIdentity                                  mandatory <> [0]
     * rerouteingNumber PartyNumber                  mandatory <> [1]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        char[] tags = {(char)NUMERIC_STRING_TAG, (char)(0xff)};
        i+=printCallIdentity("CallIdentity", indentLvl+1, 
                    (char)(iePtr+i), len-i, tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // Read only when the call identity left room in the sequence.
        i+=printPartyNumber("rerouteingNumber", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // The loop stops on a nonpositive advance, so a failed dump ends it.
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), len-1);
          if (adv <= 0)
            break;
          i+=adv;
        }
        // The full sequence size is returned so the invoke decoder's offset lands after the
        // argument.
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * Reads only the call identity from the SEQUENCE, then dumps any remaining octets raw.
   */
  private int pathReplaceSetupParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * CallIdentity                                  mandatory <> [0]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        char[] tags = {(char)NUMERIC_STRING_TAG, (char)(0xff)};
        i+=printCallIdentity("CallIdentity", indentLvl+1, 
                    (char)(iePtr+i), len-i, tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), len-1);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }
  
  /**
   * decodeArgument sends both mwiActivate and mwiDeactivate here. The served user's number comes
   * first, then a universal-ENUM basicService, then msgCentreId. Because printMsgCentreId returns
   * 0 for an unrecognised tag, such octets end up in the raw leftover dump instead.
   */
  private int mwiActivateParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * servedUserNr PartyNumber                   mandatory <> [0]
     * basicService BasicServiceArg               optional <> [1]
     * msgCentreId MessageCentreId                optional <> [2]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The PartyNumber choice is read directly, with no wrapper tag.
        i+=printPartyNumber("servedUserNr", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags = {(char)ENUM_TAG, (char)(0xFF)};
        i+=printBasicService("basicService", indentLvl+1, (char)(iePtr+i), 
                    len-i, tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        i += printMsgCentreId("msgCentreId", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), len-1);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Reads diversionReason, then subscriptionOption, then nominatedNr from the SEQUENCE. Both enums
   * use the universal ENUM_TAG, because neither is context tagged here.
   */
  private int divertingLegInformation1ParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * diversionReason DiversionReason            mandatory <> [0]
     * subscriptionOption SubscriptionOption      mandatory <> [1]
     * nominatedNr PartyNumber                    mandatory <> [2]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        char[] tags = {(char)ENUM_TAG, (char)(0xFF)};
        i+=printDiversionReason("diversionReason", indentLvl+1, 
                    (char)(iePtr+i), len-i, tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags1 = {(char)ENUM_TAG, (char)(0xFF)};
        // The blank line is printed whatever printSubscriptionOption found.
        i+=printSubscriptionOption(indentLvl+1, (char)(iePtr+i), len-i, tags1);
        printf("\n");
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // The nominated number is a PartyNumber choice read in place.
        i+=printPartyNumber("nominatedNr", indentLvl+1, (char)(iePtr+i), len-i);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), len-1);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Reads the mandatory counter and reason, then the optional fields tagged [0] through [4] in
   * order. Each optional field that is absent adds 0, so the next one is tested at the same octet.
   */
  private int divertingLegInformation2ParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * diversionCounter INTEGER (1..255)          mandatory <> [0]
     * diversionReason DiversionReason            mandatory <> [1]
     * originalDiversionReason DiversionReason    optional <> [2]
     * divertingNr PresentedNumberUnscreened      optional <> [3]
     * originalCalledNr PresentedNumberUnscreened optional <> [4]
     * redirectingName Name                       optional <> [5]
     * originalCalledName Name                    optional <> [6]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // The counter is read as an integer without checking its tag.
        i+=printINTEGER("diversionCounter", indentLvl+1, (char)(iePtr+i), len-i);
        printf("\n");
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags = {(char)ENUM_TAG, (char)(0xFF)};  
        i+=printDiversionReason("diversionReason", indentLvl+1, (char)(iePtr+i),
                                                  len-i, tags, false);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // The optional original reason is context tag [0], unlike the required reason just before
        // it, which is a universal ENUM.
        char[] tags1 = {(char)(0x80), (char)(0xA0)};  
        i+=printDiversionReason("originalDiversionReason", indentLvl+1, (char)(iePtr+i),
                                                    len-i, tags1, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);        
        char[] tags2 = {(char)(0x81), (char)(0xA1)};  
        i+=printSelectPresentedNumberUnscreened("divertingNr", indentLvl+1, (char)(iePtr+i), 
                                                  len-i, tags2, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        // Fields [1] and [2] share the number-selection path and differ only in their labels and
        // tags.
        char[] tags3 = {(char)(0x82), (char)(0xA2)};   //Combination of CHOICE & Context CHOICE
        i+=printSelectPresentedNumberUnscreened("originalCalledNr", indentLvl+1, (char)(iePtr+i), 
                                                  len-i, tags3, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags4 = {(char)(0x83), (char)(0xA3)};
        // The two name fields are [3] and [4]. If either is absent, 0 is returned.
        i+=printSelectName("redirectingName", indentLvl+1, (char)(iePtr+i), len-i, tags4, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags5 = {(char)(0x84), (char)(0xA4)};
        i+=printSelectName("originalCalledName", indentLvl+1, (char)(iePtr+i), len-i, tags5, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), len-1);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Reads a universal BOOLEAN indicator, then an optional Name tagged [0], then dumps any
   * remaining octets raw.
   */
  private int divertingLegInformation3ParseFunc(String name, int indentLvl, char iePtr, int ieSize)
  {
    /* Sequence
     * presentationAllowedIndicator BOOLEAN       mandatory <> [0]
     * redirectionName Name                       optional <> [1]
     */
    int i=0;
    int [] sizeofLen = new int[1];
    indentLevel(indentLvl);
    printf(name+":\n");
    try
    {
      if (IE[iePtr+i] == '0')  //It is the STRUCTURE tag
      {
        int len=getLen(iePtr, ieSize, sizeofLen);
        iePtr++;iePtr++;  //2 byte version of read(iePtr++)
        // printBOOLEAN prints true for any nonzero content octet.
        i+=printBOOLEAN("presentationAllowedIndicator", indentLvl+1, (char)(iePtr+i), len-i);
        printf("\n");
        if (i >= len)
          return(len+sizeofLen[0]+1);
        char[] tags = {(char)(0x80), (char)(0xA0)};  
        i+=printSelectName("redirectionName", indentLvl+1, (char)(iePtr+i), len-i, tags, true);
        if (i >= len)
          return(len+sizeofLen[0]+1);
        while (i<len)
        {
          int adv = printRawApdu("Unparsed Data", indentLvl+1, (char)(iePtr+i), ieSize);
          if (adv <= 0)
            break;
          i+=adv;
        }
        return(len+sizeofLen[0]+1);
      }
      else
      {
        i+=printRawApdu("Expected STRUCTURE TAG", indentLvl+1, iePtr, ieSize);
        return(i);
      }
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }


  /**
   * Maps a decoded invoke opcode to a parser and its display label. Several opcodes share a
   * parser: the path-replace propose and retain opcodes share one, and so do MWI activate and
   * deactivate. Most others go to defaultParseFunc, and any value not listed is dumped raw. It
   * returns the argument size the parser reports, or ERROR.
   */
  private int decodeArgument(int opcode, int indentLvl, char iePtr, int ieSize)
  {
    if (opcode == CALLING_NAME)
      return(genericNameParseFunc("callingName", indentLvl, iePtr, ieSize));
    else if (opcode == CALLED_NAME)
      return(genericNameParseFunc("calledName", indentLvl, iePtr, ieSize));
    else if (opcode == CONNECT_NAME)
      return(genericNameParseFunc("connectName", indentLvl, iePtr, ieSize));
    else if (opcode == BUSY_NAME)
      return(genericNameParseFunc("busyName", indentLvl, iePtr, ieSize));
    else if (opcode == PATH_REPLACE_PROPOSE)
      return(pathReplaceProposeParseFunc("pathReplacePropose", indentLvl, iePtr, ieSize));
    else if (opcode == PATH_REPLACE_SETUP)
      return(pathReplaceSetupParseFunc("pathReplaceSetup", indentLvl, iePtr, ieSize));
    else if (opcode == PATH_REPLACE_RETAIN)
      return(pathReplaceProposeParseFunc("pathReplaceRetain", indentLvl, iePtr, ieSize));
    else if (opcode == PATH_REPLACE_INVITE)
      return(defaultParseFunc("pathReplaceInvite", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_IDENTITY)
      return(defaultParseFunc("callTransferIdentity", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_ABANDON)
      return(defaultParseFunc("callTransferAbandon", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_INITIATE)
      return(defaultParseFunc("callTransferInitiate", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_SETUP)
      return(defaultParseFunc("callTransferSetup", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_ACTIVE)
      return(defaultParseFunc("callTransferActive", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_COMPLETE)
      return(defaultParseFunc("callTransferComplete", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_TRANSFER_UPDATE)
      return(defaultParseFunc("callTransferUpdate", indentLvl, iePtr, ieSize));
    else if (opcode == SUB_ADDRESS_TRANSFER)
      return(defaultParseFunc("subaddressTransfer", indentLvl, iePtr, ieSize));
    else if (opcode == ACTIVATE_DIVERSION_Q)
      return(defaultParseFunc("activateDiversionQ", indentLvl, iePtr, ieSize));
    else if (opcode == DEACTIVATE_DIVERSION_Q)
      return(defaultParseFunc("deactivateDiversionQ", indentLvl, iePtr, ieSize));
    else if (opcode == INTERROGATE_DIVERSION_Q)
      return(defaultParseFunc("interrogateDiversionQ", indentLvl, iePtr, ieSize));
    else if (opcode == CHECK_RESTRICTION)
      return(defaultParseFunc("checkRestriction", indentLvl, iePtr, ieSize));
    else if (opcode == CALL_REROUTING)
      return(callReroutingParseFunc("callRerouting", indentLvl, iePtr, ieSize));
    else if (opcode == DIVERTING_LEG_INFORMATION1)
      return(divertingLegInformation1ParseFunc("divertingLegInformation1", indentLvl, iePtr, ieSize));
    else if (opcode == DIVERTING_LEG_INFORMATION2)
      return(divertingLegInformation2ParseFunc("divertingLegInformation2", indentLvl, iePtr, ieSize));
    else if (opcode == DIVERTING_LEG_INFORMATION3)
      return(divertingLegInformation3ParseFunc("divertingLegInformation3", indentLvl, iePtr, ieSize));
    else if (opcode == CFNR_DIVERTED_LEG_FAILED)
      return(defaultParseFunc("cfnrDivertedLegFailed", indentLvl, iePtr, ieSize));
    else if (opcode == MWI_ACTIVATE)
      return(mwiActivateParseFunc("mwiActivate", indentLvl, iePtr, ieSize));
    else if (opcode == MWI_DEACTIVATE)
      return(mwiActivateParseFunc("mwiDeactivate", indentLvl, iePtr, ieSize));
    else if (opcode == MWI_INTEROGATE)
      return(defaultParseFunc("mwiInterogate", indentLvl, iePtr, ieSize));
    else if (opcode == CCBS_REQUEST)
      return(defaultParseFunc("ccbsRequest", indentLvl, iePtr, ieSize));
    else if (opcode == CCNR_REQUEST)
      return(defaultParseFunc("ccnrRequest", indentLvl, iePtr, ieSize));
    else if (opcode == CC_CANCEL)
      return(defaultParseFunc("ccCancel", indentLvl, iePtr, ieSize));
    else if (opcode == CC_EXEC_POSSIBLE)
      return(defaultParseFunc("ccExecPossible", indentLvl, iePtr, ieSize));
    else if (opcode == CC_PATH_RESERVE)
      return(defaultParseFunc("ccPathReserve", indentLvl, iePtr, ieSize));
    else if (opcode == CC_RINGOUT)
      return(defaultParseFunc("ccRingout", indentLvl, iePtr, ieSize));
    else if (opcode == CC_SUSPEND)
      return(defaultParseFunc("ccSuspend", indentLvl, iePtr, ieSize));
    else if (opcode == CC_RESUME)
      return(defaultParseFunc("ccResume", indentLvl, iePtr, ieSize));
    else if (opcode == UNSPECIFIED)
      return(defaultParseFunc("unspecified", indentLvl, iePtr, ieSize));
    else if (opcode == SHORT_TERM_REJECTION)
      return(defaultParseFunc("shortTermRejection", indentLvl, iePtr, ieSize));
    else if (opcode == LONG_TERM_REJECTION)
      return(defaultParseFunc("longTermRejection", indentLvl, iePtr, ieSize));
    else if (opcode == REMOTE_USER_BUSY_AGAIN)
      return(defaultParseFunc("remoteUserBusyAgain", indentLvl, iePtr, ieSize));
    else if (opcode == FAILURE_TO_MATCH)
      return(defaultParseFunc("failureToMatch", indentLvl, iePtr, ieSize));
    else if (opcode == FAILED_DUETO_INTERWORKING)
      return(defaultParseFunc("failedDueToInterworking", indentLvl, iePtr, ieSize));
    else return(printRawApdu("Unknown opcode", indentLvl, iePtr, ieSize));
  }

  /**
   * Decodes an interpretation APDU by reading each content octet. The values 0, 1 and 2 each print
   * their name and consume one octet; any other value is dumped as a tag-length-value element.
   * There is no catch here, so index errors reach the catch in decodeQ931FacilityAsn.
   */
  private int decodeTags8B(char iePtr, int ieSize, int indentLvl)
  {
    //interpretationAPDU - 1 octet per entry
      //discardAnyUnrecognizedInvokePdu (0)
      //clearCallIfAnyInvokePduNotRecognized (1)
      //rejectAnyUnrecognizedInvokePdu (2)

    int i=0;
    int [] sizeofLen = new int[1];
    int len = getLen(iePtr, ieSize, sizeofLen);
    // The full header size is added, so lengths in long form land correctly on the content.
    iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
    indentLevel(indentLvl+1);
    printf("Interpretation APDU: Len: " + len + "\n");
    for (i=0; i<len;)
    {
      // '\000', '\001' and '\002' are octal escapes for the octet values 0, 1 and 2.
      if (IE[iePtr+i] == '\000')
      {
        indentLevel(indentLvl+2);
        printf("discardAnyUnrecognizedInvokePdu\n");
        i++;
      }
      else if (IE[iePtr+i] == '\001')
      {
        indentLevel(indentLvl+2);
        printf("clearCallIfAnyInvokePduNotRecognized\n");
        i++;
      }
      else if (IE[iePtr+i] == '\002')
      {
        indentLevel(indentLvl+2);
        printf("rejectAnyUnrecognizedInvokePdu\n");
        i++;
      }
      else
      {
        // The loop stops on a nonpositive advance, so it cannot loop without moving.
        int adv = printRawApdu("Unknown Interpretation APDU", indentLvl+1, (char)(iePtr+i), ieSize);
        if (adv <= 0)
          break;
        i += adv;
      }
    }
    printf("\n");
    // The size of the whole APDU, which the top-level loop adds to its offset.
    return(len+sizeofLen[0]+1);
  }
  
  /**
   * Decodes an InvokePDU: invokeId, an optional linkedId, then the opcode. An INTEGER opcode sends
   * the argument through decodeArgument; any other opcode and its argument are dumped raw. For
   * example, A1 0B 02 01 01 02 01 00 80 03 followed by three printable octets gives invokeId 1 and
   * opcode 0, so the callingName parser consumes 5 octets, i reaches 11, and 13 is returned.
   */
  private int decodeTagsA1(char iePtr, int ieSize, int indentLvl)
  {
      /*RoseAPDU InvokePDU
       * invokeId INTEGER            MANDATORY 1
       * linkedId INTEGER            OPTIONAL  2
       * opcode INTEGER OR OID       MANDATORY 3
       * argument InvokeArg          OPTIONAL  4
       */
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      // len is the PDU content length, and every exit below returns len+sizeofLen[0]+1, so the
      // top-level loop stays aligned even when the inner parsing consumed a different amount.
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
      
      indentLevel(indentLvl+1);
      printf("RoseAPDU InvokePDU: Len: " + len + "\n");
      
      // If the PDU does not begin with an INTEGER invokeId, the whole PDU is skipped without
      // decoding it.
      if (IE[iePtr] != INTEGER_TAG)  //tag for an INTEGER (flag-000)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      i+=printINTEGER("invokeId", indentLvl+2, iePtr, len-1);
      printf("\n");
      if (i>=len)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      // '\200' is octal for 0x80, the implicit tag of the optional linkedId; that field is dumped
      // raw.
      if (IE[iePtr + i] == '\200')  //tag for an IMPLICIT type (flag-111) PRIMITIVE
      {
        i+=printRawApdu("linkedId", indentLvl+2, (char)(iePtr+i), len-i);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
      }
      //opcode INTEGER OR OID is a CHOICE, so no need for a wrapper
      if (IE[iePtr + i] == INTEGER_TAG)  //tag for an INTEGER (flag-000) PRIMITIVE
      {
        // Holder for the opcode value that decodeINTEGER writes.
        int[] val=new int[1];
        i += decodeINTEGER(val, (char)(iePtr+i), len-i);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
        // The argument is bounded by whatever remains of the PDU after the opcode.
        i+=decodeArgument(val[0], indentLvl+2, (char)(iePtr+i), len-i);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
      }
      else
      {
        // An opcode that is not an INTEGER cannot be dispatched, so it and the element after it
        // are shown raw.
        i+=printRawApdu("opcode", indentLvl+2, (char)(iePtr+i), len-i);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
        i+=printRawApdu("argument", indentLvl+2, (char)(iePtr+i), len-i);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
      }
      printf("\n");
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Decodes a ReturnResultPDU: invokeId, then a SEQUENCE whose header is skipped, so that the
   * opcode and result inside it are dumped raw as separate elements.
   */
  private int decodeTagsA2(char iePtr, int ieSize, int indentLvl)
  {
    /*RoseAPDU ReturnResultPDU
     * invokeId INTEGER            MANDATORY 1
     * result ResultArgument
     */
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
      
      indentLevel(indentLvl+1);
      printf("RoseAPDU ReturnResultPDU: Len: " + len + "\n");
      
      if (IE[iePtr] != INTEGER_TAG)  //tag for an INTEGER (flag-000)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      // The invokeId is read at the start of the content.
      i+=printINTEGER("invokeId", indentLvl+2, iePtr, ieSize);
      printf("\n");
      if (i>=len)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      
      if (IE[iePtr + i] == '0')  //SEQUENCE tag of the result
      {
        // Only the SEQUENCE header is consumed, so the next dump starts at the first element
        // inside it.
        i+=skipSTRUCTURE((char)(iePtr+i), ieSize);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
        i+=printRawApdu("opcode", indentLvl+2, (char)(iePtr+i), ieSize);
        if (i>=len)
        {
          printf("\n");
          return(len+sizeofLen[0]+1);
        }
        i+=printRawApdu("argument", indentLvl+2, (char)(iePtr+i), ieSize);
      }
      else
      {
        // A result that is not a SEQUENCE is dumped from where it starts, after the invokeId.
        i += printRawApdu("Expected STRUCTURE TAG", indentLvl+2, (char)(iePtr+i), ieSize-i);
      }
      printf("\n");
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Decodes a ReturnErrorPDU: the invokeId is printed as an integer, and the errorValue and
   * parameter that follow are each dumped raw. The return is always the full PDU size, so the
   * offset stays correct whatever the inner elements hold.
   */
  private int decodeTagsA3(char iePtr, int ieSize, int indentLvl)
  {
    /*RoseAPDU ReturnErrorPDU
     * invokeId INTEGER            MANDATORY 1
     * errorValue INTEGER(0..255)  MANDATORY 2
     * parameter ReturnErrorArg
     */
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
      
      indentLevel(indentLvl+1);
      printf("RoseAPDU ReturnErrorPDU: Len: " + len + "\n");
      
      if (IE[iePtr] != INTEGER_TAG)  //tag for an INTEGER (flag-000)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      i+=printINTEGER("invokeId", indentLvl+2, iePtr, ieSize);
      printf("\n");
      if (i>=len)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      
      //errorValue is printed raw
      i+=printRawApdu("errorValue", indentLvl+2, (char)(iePtr+i), ieSize);
      if (i>=len)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      //parameter is type IMPLICIT - So no need for SEQUENCE or CHOICE
      i+=printRawApdu("parameter", indentLvl+2, (char)(iePtr+i), ieSize);
      
      printf("\n");
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Decodes a RejectPDU: the invokeId, then the problem choice selected by its tag, with each
   * value printed through its own name table. For example, 81 01 01 prints "InvokeProblem:
   * unrecognizedOperation(1)", and an unlisted value prints "Unknown".
   */
  private int decodeTagsA4(char iePtr, int ieSize, int indentLvl)
  {
      /*RoseAPDU RejectPDU
       * invokeId INTEGER                                       MANDATORY 1
       * problem CHOICE(GeneralProblem, InvokeProblem)          MANDATORY 2
       *         CHOICE(ReturnResultProblem, ReturnErrorProblem)
       * generalProblem INTEGER tag=0 (flag-111)
       * invokeProblem INTEGER tag=1 (flag-111)
       * returnResultProblem INTEGER tag=2 (flag-111)
       * returnErrorProblem INTEGER tag=3 (flag-111)
       */
    int i=0;
    int [] sizeofLen = new int[1];
    try
    {
      int len = getLen(iePtr, ieSize, sizeofLen);
      iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
      
      indentLevel(indentLvl+1);
      printf("RoseAPDU RejectPDU: Len: " + len + "\n");
      
      if (IE[iePtr + i] != INTEGER_TAG)  //tag for an INTEGER (flag-000)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      i+=printINTEGER("invokeId", indentLvl+2, iePtr, len-i);
      printf("\n");
      
      if (i>=len)
      {
        printf("\n");
        return(len+sizeofLen[0]+1);
      }
      
      // '\200' through '\203' are octal for 0x80 through 0x83, the four context tags of the
      // problem choice.
      if (IE[iePtr + i] == '\200')  //generalProblem INTEGER tag=0 (flag-111)
      {
        String[] names = {"unrecognizedAPDU", "mistypedAPDU", 
              "badlyStructuredAPDU"};
        int namesz = names.length;
        i+=printNamedINTEGER("GeneralProblem", indentLvl+2, (char)(iePtr+i), 
                                len-i, names, namesz);
        printf("\n");
      }
      else if (IE[iePtr + i] == '\201')  //invokeProblem INTEGER tag=1 (flag-111)
      {
        String[] names = {"duplicateInvocation", "unrecognizedOperation", 
                          "mistypedArgument", "resourceLimitation", "initiatorReleasing", 
                          "unrecognizedLinkedIdentifier", "linkedResponseUnexpected", 
                          "unexpectedChildOperation"};
        int namesz = names.length;
        i+=printNamedINTEGER("InvokeProblem", indentLvl+2, (char)(iePtr+i), 
                                 len-i, names, namesz);
        printf("\n");
      }
      else if (IE[iePtr + i] == '\202')  //returnResultProblem INTEGER tag=2 (flag-111)
      {
        String[] names = {"unrecognizedInvocation", "resultResponseUnexpected", 
                          "mistypedResult"};
        int namesz = names.length;
        i+=printNamedINTEGER("ReturnResultProblem", indentLvl+2, (char)(iePtr+i), len-i, names, namesz);
        printf("\n");
      }
      else if (IE[iePtr + i] == '\203')  //returnErrorProblem INTEGER tag=3 (flag-111)
      {
        String[] names = {"unrecognizedInvocation", "errorResponseUnexpected", 
                                "unrecognizedError", "unexpectedError", 
                                "mistypedParameter"};
        int namesz = names.length;
        i+=printNamedINTEGER("ReturnErrorProblem", indentLvl+2, (char)(iePtr+i),
                                len-i, names, namesz); 
        printf("\n");
      }
      else
      {
        // A problem tag that is not listed is dumped as one element.
        i+=printRawApdu("Unknown Problem CHOICE", indentLvl+2, (char)(iePtr+i), len-i);
      }
      printf("\n");
      return(len+sizeofLen[0]+1);
    }
    catch (Exception exception)
    {
      return(ERROR);
    }
  }

  /**
   * Decodes a Network Facility Extension by walking its content. The entity fields 0x80 and 0x82
   * are read as fixed three-octet elements; the address fields and any unknown tags are dumped
   * raw. There is no catch here, so index errors reach the entry point's catch.
   */
  private int decodeTagsAA(char iePtr, int ieSize, int indentLvl)
  {
    /* Network Facility Extension
     * 80h: sourceEntity - endPINX(0) / anyTypeOPINX
     * 81h: sourceEntityAddress
     * 82h: destinationEntity - endPINX(0) / anyTypeOPINX
     * 83h: destinationEntityAddress
     */

    int i=0;
    int [] sizeofLen = new int[1];

    int len = getLen(iePtr, ieSize, sizeofLen);
    iePtr += sizeofLen[0]+1;  //Skip the tag and the length octets
    indentLevel(indentLvl+1);
    printf("Network Facility Extension: Len: " + len + "\n");
    for (i=0; i<len;)
    {
      if (IE[iePtr+i]== (char)(0x80))
      {
        indentLevel(indentLvl+2);
        // The value octet sits two octets past the tag. Zero prints endPINX and any other value
        // prints anyTypeOPINX.
        printf("sourceEntity: " + ((IE[iePtr+i+2] != 0 ) ?"anyTypeOPINX":"endPINX")+"\n");
        // Steps over a fixed tag, one length octet and one value octet; the length octet itself is
        // not read.
        i+=3;
      }
      else if (IE[iePtr+i]== (char)(0x81))
      {
        // The loop ends on a nonpositive advance so that a failed dump cannot loop forever.
        int adv = printRawApdu("sourceEntityAddress", indentLvl+2, (char)(iePtr+i), ieSize);
        if (adv <= 0)
          break;
        i+=adv;
      }
      else if (IE[iePtr+i]== (char)(0x82))
      {
        indentLevel(indentLvl+2);
        printf("destinationEntity: " + ((IE[iePtr+i+2] != 0 ) ?"anyTypeOPINX":"endPINX")+"\n");
        i+=3;
      }
      else if (IE[iePtr+i]== (char)(0x83))
      {
        int adv = printRawApdu("destinationEntityAddress", indentLvl+2, (char)(iePtr+i), ieSize);
        if (adv <= 0)
          break;
        i+=adv;
      }
      else
      {
        int adv = printRawApdu("Unknown Network Facility Extension", indentLvl+2, (char)(iePtr+i), ieSize);
        if (adv <= 0)
          break;
        i += adv;
      }
    }
    printf("\n");
    return(len+sizeofLen[0]+1);
  }
  
  //Decodes a Q.931 Facility IE; the decoded text is available through print()
  public int decodeQ931FacilityAsn(char[] initIE)
  {
      // Entry point. Returns 0 without decoding if the first octet is not '\034' (octal for 0x1C,
      // the Facility identifier) or the third octet is not one of the two accepted tag octets; the
      // second octet is not examined. Otherwise it dispatches each top-level APDU by tag until the
      // input is used up. It returns ERROR on an unknown tag, on an advance of zero or less, or on
      // any exception, and 0 otherwise. Because a rejected header also returns 0, only the text
      // from print() distinguishes that case from a completed decode.
      char iePtr = '\000';
      int indentLvl=1;
      try
      {
          //Verify Q931 Facility Ie and the first ASN item
          int ieSize = initIE.length;
          // The input is cloned, so changes the caller later makes to its own array do not affect
          // a decode in progress.
          IE     = initIE.clone();
          // The text is cleared, so print() shows only this decode.
          printString="";
          if (IE[iePtr] != '\034')
              return(0);
          else
          {
              printf("Facility Ie Data: \n");
              //locate the first ROSE APDU tag
              if ((IE[iePtr+2] != '\237') && (IE[iePtr+2] != '\221'))
                  return(0);
              //long-tag=\237  short-tag=\221
              char i=3; 
              // The offset starts at 3, just past the two leading octets and the checked third
              // octet, where the first APDU tag sits.
              while (i < ieSize)
              {
                  int adv;
                  // The tag octet picks the decoder; each decoder receives the tag's offset and
                  // the size remaining from it.
                  switch (IE[iePtr+i])
                  {
                      case (char)(0x8b):  //Interpretation APDU
                          adv=decodeTags8B(i, ieSize-i, indentLvl);
                          break;
                      case (char)(0xa1):  //InvokePDU
                          adv=decodeTagsA1(i, ieSize-i, indentLvl);
                          break;
                      case (char)(0xa2):  //ReturnResultPDU
                          adv=decodeTagsA2(i, ieSize-i, indentLvl);
                          break;
                      case (char)(0xa3):  //ReturnErrorPDU
                          adv=decodeTagsA3(i, ieSize-i, indentLvl);
                          break;
                      case (char)(0xa4):  //RejectPDU
                          adv=decodeTagsA4(i, ieSize-i, indentLvl);
                          break;
                      case (char)(0xaa):  //Network Facility Extension
                          adv=decodeTagsAA(i, ieSize-i, indentLvl);
                          break;
                      // An unrecognised tag stops the whole decode, because the size of that
                      // element is unknown.
                      default:  //ASN.1 Identifier octets is wrong
                          return(ERROR);
                  }//End switch/case
                  // A nonpositive advance means the decoder failed; stopping here avoids looping
                  // at the same offset.
                  if (adv <= 0)
                      return(ERROR);
                  // The APDU reaches or passes the end of the input, so there is nothing left to
                  // dispatch.
                  if (adv >= ieSize-i)
                      break;
                  // i is a char, so an offset above 65535 would wrap around; ERROR is returned
                  // instead.
                  if (i+adv > Character.MAX_VALUE)
                      return(ERROR);
                  i+=adv;
              }//EndWhile
          }
          // Reached both when the walk finishes and when the loop breaks at the end of the input.
          return(0);
      }
      catch (Exception exception) 
      {
          return (ERROR);
      }
  }

  /**
   * Package-private and empty; all state is set by decodeQ931FacilityAsn.
   */
  QsigDecoder()
  {
  }
  
  /**
   * Returns the text from the most recent decode; before any decode it is the empty initial value.
   */
  public String print()
  {
      return printString;
  }
  
  /**
   * Formats in uppercase hex with a leading zero for 0 to 15, so 0x0A becomes "0A". Values above
   * 0xFF print more than two digits.
   */
  private String toHex02x( int val)
  {
      String ret = Integer.toHexString(val).toUpperCase();
      if (val <= 15)
          ret = "0" + ret;
      return ret;
  }
  
}

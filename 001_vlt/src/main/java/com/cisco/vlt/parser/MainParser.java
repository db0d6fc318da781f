/*
 * Reads trace log files line by line, groups the lines into protocol messages and turns each
 * message into MsgRow records in a shared vector, then runs a chain of correlation passes over
 * that vector. parseFiles drives everything. For each file it classifies the current line with a
 * ParserEngine, joins continuation lines by the rules of that protocol, and hands the joined text,
 * lines separated by '<!>', to a protocol parser unit. Header lines set static date and version
 * fields that decide the joining rules for all later lines, and SDL signal lines fill a map from
 * major line number to correlation data. After all files, private proc methods fill call
 * references, channels, endpoints and correlation ids in a fixed order, and the vector is sorted
 * last.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.gui.VltProgressDialog;
import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltException;
import com.cisco.vlt.xml.ParserEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Instances keep read-ahead state and several maps between calls to parseFiles, so a second call
 * still sees the earlier correlation entries; line numbers start again with each file.
 */
public class MainParser {
	/**
	 * Unit chosen for the message being assembled; it is set back to null after each successful
	 * parse, and the error handler reads it to label a failed row.
	 */
	IParserUnit parserUnit;

	ParserUnitH245 parserUnitH245 = new ParserUnitH245();

	ParserUnitJTAPI parserUnitJTAPI = new ParserUnitJTAPI();

	ParserUnitMGCP parserUnitMGCP = new ParserUnitMGCP();

	ParserUnitQ931H225 parserUnitQ931H225 = new ParserUnitQ931H225();

	ParserUnitSCCP parserUnitSCCP = new ParserUnitSCCP();

	ParserUnitSIP parserUnitSIP = new ParserUnitSIP();

	ParserUnitHeader parserUnitHeader = new ParserUnitHeader();

	ParserUnitSDLSig parserUnitSDLSig = new ParserUnitSDLSig();

	/**
	 * Classifies each raw line; after parseLog, the variable Protocol names the branch that
	 * parseFiles takes.
	 */
	ParserEngine allParserEngine = new ParserEngine("AllProtocols.xml");

	/**
	 * Kind of the last message: IParserUnit.SINGLE_LINE when it fit on one line, MULTI_LINE when
	 * continuation lines were appended.
	 */
	int msgLineType;
	/**
	 * Count of lines read so far in the current file; it is reset for each file, so a row's line
	 * number is its line in its own file.
	 */
	int msgLineNumber;
	int msgLineNumberToDB;
	boolean isSupdMsg; //supplementary message need to be parsed by parser unit
	/**
	 * Saved read-ahead flag; parseFiles clears its local copy before each file, so this field only
	 * carries the last value out.
	 */
	boolean isReadAhead;

	//SCCP Correlation
	Vector callRelData = new Vector();
	Hashtable sccpSeqChannelMap = new Hashtable(); //SCCP SeqNum,channel
	Hashtable sccpSeqCallMap = new Hashtable();
	Hashtable sccpCallCtMap = new Hashtable();
	/**
	 * Maps MGCP and SCCP call references to 'Call N' ids built by procSkinnyMgcpCorrelation; it is
	 * never cleared, so ids from earlier parses stay in it.
	 */
	Hashtable correlationMap = new Hashtable();	

	// Progress bar
	private JProgressBar jpbProgress = null;
	/**
	 * True while the bar is in indeterminate mode, so that it is switched back only once, when a
	 * real fraction arrives.
	 */
	private boolean indeterminate = false;
	/**
	 * Percent at which the current phase starts.
	 */
	private int progressBase = 0;
	/**
	 * Width in percent of the current phase; each phase fraction is scaled by it.
	 */
	private int progressRange = 100;
	/**
	 * Last percent shown, kept so that the same value is not pushed to the bar again.
	 */
	private int currentPercent = 0;
	
	/**
	 * Static, so one value is shared by every MainParser; parseFiles resets the date at its start
	 * but keeps any trace version from an earlier parse until a new Header line is seen.
	 */
	public static String headerDateString = new String();
	/**
	 * Null selects the joining rules that look for end markers; any other value selects the
	 * interleaved rules and also enables procCorrelationInfo.
	 */
	public static String headerTraceVersion = new String();
	
	//Correlation
	Hashtable lineNumCorrelationInfoMap = new Hashtable();
	
	/**
	 * Sets the phase window used by updateProgressBar; a negative base or a range of zero or less
	 * is ignored and the previous window stays.
	 */
	private void setProgressRange(int base, int range) {
		if (base >= 0 && range > 0) {
			progressBase = base;
			progressRange = range;
		}
	}
	
	/**
	 * update progress
	 * 
	 * @param partialPercent
	 *            fraction of the current progress range, negative for an indeterminate bar
	 */
	private void updateProgressBar(float partialPercent) {
		// Without a progress bar nothing is shown; this is the case before the first parseFiles
		// call.
		if (jpbProgress == null) {
			return;
		}

		if (partialPercent < 0f) {
			indeterminate = true;
			jpbProgress.setIndeterminate(true);
		} else {
			// Leaving indeterminate mode happens on the first non-negative fraction after a
			// negative one.
			if (indeterminate) {
				jpbProgress.setIndeterminate(false);
				indeterminate = false;
			}
			
			//Scale up to base
			int p = (int)(partialPercent * progressRange + progressBase);
			
			// Example: base 0, range 25, fraction 0.5 gives int(12.5 + 0) = 12; base 90, range 4,
			// fraction 0.5 gives 92. Any result above 100 is capped.
			if (p > 100) {
				p = 100;
			}

			// Only a changed percent is pushed, so repeated calls within the same percent do not
			// repaint the bar.
			if (currentPercent != p) {
				currentPercent = p;
				jpbProgress.setString(currentPercent + " %");
				jpbProgress.setValue(currentPercent);
			}
		}
	}	

	/**
	 * Takes the text after the last '|' and matches it against a pattern whose leading bar makes
	 * it an alternation. The test passes when that text is empty or contains two '^' characters,
	 * e.g. 'abc|x^y^z' or 'abc|'. A line without '|' never matches.
	 */
	private boolean isNewMessageLineEndDetected(String msgLine){

		if(msgLine.lastIndexOf("|") > -1)
		{
			String msgEndRegEx = "|.*\\^.*\\^.*";
			String msgEndString = msgLine.substring(msgLine.lastIndexOf("|") + 1);
			if(msgEndString.matches(msgEndRegEx))
				return true;
		}

		return false;
	}


	/**
	 * A line counts as an interleaved record start when it holds at least three '|' characters:
	 * 'a|b|c|d' matches, 'a|b|c' does not. The lastIndexOf check only spares the regex for lines
	 * without any bar.
	 */
	private boolean isInterleavedTraceStartLineDetected(String msgLine){
		if(msgLine.lastIndexOf("|") > -1)
		{
			String msgStartLineRegEx =".*\\|.*\\|.*\\|.*"; 
			if(msgLine.matches(msgStartLineRegEx))
				return true;
		}

		return false;
	}

	/**
	 * Parses the last _numOfFiles files listed in _config into _dataVector, then runs the
	 * correlation passes. Returns 0 for null arguments or when more files are requested than
	 * configured, and -2 when the abort flag is seen. Otherwise it returns the number of files the
	 * loop reached, which is smaller when memory runs short. Reading fills 0 to 25 percent of the
	 * bar, and each pass then gets a fixed window.
	 */
	public int parseFiles(Vector _dataVector, VltConfig _config, int _numOfFiles, VltProgressDialog _progressDialog) {	
		// Cleared on every call, so that a date from an earlier parse is not reported when the new
		// files have no header line.
		headerDateString = new String();

		// Check parameters
		if (_dataVector == null || _config == null || _progressDialog == null) {
			return 0;
		}

		jpbProgress = _progressDialog.getProgressBar();

		int totalFileCount = _config.fileCount();
		// i is the config index of the first file to read: with 5 configured files and _numOfFiles
		// 2, it starts at 3 and files 3 and 4 are read.
		int i = totalFileCount - _numOfFiles;

		if (i < 0) {
			return 0;
		}
		
		// Count down the bytes
		int totalSize = 0;
		int currentSize = 0;
		// Total size in bytes of the files to read, used as the denominator of reading progress;
		// currentSize grows by line lengths in characters without line breaks, so the fraction is
		// an estimate.
		for (int j = i; j < totalFileCount; j++) {
			File file = new File(_config.getFileName(j));
			if (file != null) {
				totalSize += file.length();
			}
		}
		
		// Fields are copied to locals for the loop and written back in the finally block, so the
		// line type continues from the previous file and the previous call.
		int msgLineNumberLocal = msgLineNumber;
		int msgLineTypeLocal = msgLineType;
		int msgLineNumberToDBLocal = msgLineNumberToDB;
		File tempFile = null;
		boolean isLocalReadAhead = isReadAhead;
		StringBuffer rawMsgSB = null;
		BufferedReader bufferedReader;
		FileReader fileReader;
		int j;
		String msg;
		int fileParsedCount = 0;

		setProgressRange(0, 25); //Progress 0% ~ 25%

			for (j = 0; j < _numOfFiles; j++) {
				// Check abort flag
				if (VltConfig.PARSE_ABORT) {
					return VltConfig.PARSE_ABORT_FLAG;
				}
				
				// Check available memory before processing more files
				if(VltDebug.isEnoughMemory() == false) {
					if(fileParsedCount == 0){ //even the 1st file can't be parsed
						msg = "Not enough memory for opening these files.";
					}else{
						msg = "Only " + fileParsedCount + " file(s) can be opened, " +
						"no more memory for the rest of these files.";
					}
					VltDebug.dialogOutOfMemory(msg, false);
					break; //get out from for-loop
				}
				
				//initialize some vars if new file is to be read
				isLocalReadAhead = false;
				msgLineNumberLocal = 0;

				try {
					// i, not j, indexes the config; it advances after each file.
					fileReader = new FileReader(_config.getFileName(i)); 
					bufferedReader = new BufferedReader(fileReader);
					_progressDialog.setCurrentStep("Parsing: " + _config.getFileName(i));
					String msgLine = null;
					try {
						msgLine = bufferedReader.readLine();
						// Every readLine below is followed by an increment, so the counter tracks
						// the number of the line held in msgLine.
						msgLineNumberLocal++;	
						while (msgLine != null) {
							currentSize += msgLine.length();
							// Progress is updated once per outer iteration; lines consumed inside
							// the protocol branches add to currentSize but show only at the next
							// update.
							updateProgressBar(currentSize/(float)totalSize);

							//re-initialize some vars
							rawMsgSB = new StringBuffer(300);
							// The engine classifies the current line, and Protocol selects at most
							// one of the branches below; lines that match no branch are only
							// skipped by the read at the bottom.
							allParserEngine.parseLog(msgLine);
							String protocol = allParserEngine.getVar("Protocol");
							try {
								// H.245
								if (protocol.equals("H.245")) 
								{
									// Unlike the other protocols, H.245 gets a new unit for each
									// message instead of reusing the field.
									parserUnit = new ParserUnitH245();
									isSupdMsg = true;
									
									// Without a trace version, a message ends on the first line
									// that contains '|<CLID::' or passes
									// isNewMessageLineEndDetected, and the start line itself may
									// already be that end.
									if(headerTraceVersion == null){
										if(msgLine.indexOf("|<CLID::") >= 0 || isNewMessageLineEndDetected(msgLine) == true)
										{
											msgLineTypeLocal = IParserUnit.SINGLE_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
										}
										else
										{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
											//get next line
											do
											{
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
												if(msgLine == null)
													break;
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
											} while(msgLine.indexOf("|<CLID::") == -1 && isNewMessageLineEndDetected(msgLine)==false);
										}
									}
									else //Interleaved Version
									{
										// Interleaved traces have no end marker: the message runs
										// until the next line that looks like a record start, and
										// that line is kept as read-ahead for the next iteration.
										msgLineTypeLocal = IParserUnit.SINGLE_LINE;
										msgLineNumberToDBLocal = msgLineNumberLocal;

										rawMsgSB.append(msgLine);
										//get next line
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										// Set even when the next line is null, so the bottom of
										// the loop does not read again past end of file.
										isLocalReadAhead = true;

										if(msgLine != null && isInterleavedTraceStartLineDetected(msgLine)==false)
										{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;

											do
											{
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;

											} while(msgLine != null && isInterleavedTraceStartLineDetected(msgLine)==false);
										}
									}
								}

								// A JTAPI record starts with a line carrying a '%JTAPI-' tag; its
								// header may spread over several lines until the package prefix
								// appears, and its body runs until the next '%JTAPI-' line.
								if (protocol.equals("JTAPI"))
								{
									msgLineTypeLocal = IParserUnit.SINGLE_LINE;
									msgLineNumberToDBLocal = msgLineNumberLocal;
									
									boolean msgprotocol=false;
									// A first line that carries both the JTAPI protocol tag and
									// the package prefix is a complete header on its own.
									if(msgLine.contains("%JTAPI-PROTOCOL")&&msgLine.contains("com.cisco"))
									{
										rawMsgSB.append(msgLine);
										msgprotocol=true;
									}
									else
									{
										// Otherwise header lines are gathered until the package
										// prefix or a new '%JTAPI-' tag shows up.
										rawMsgSB.append(msgLine);
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										while(msgLine != null)
										{
											rawMsgSB.append(VltConfig.NEW_LINE);
											rawMsgSB.append(msgLine);
											// A new tag before the prefix means this record has no
											// protocol body; the tag line is left as read-ahead,
											// and the gathered text is not parsed.
											if(msgLine.contains("%JTAPI-"))
											{
												msgprotocol=false;
												isLocalReadAhead = true;
												break;
											}
											currentSize += msgLine.length();
											if(msgLine.contains("com.cisco"))
											{
												// A prefix line without '{' is followed by one more
												// header line, appended without a separator.
												if(msgLine.indexOf("{")== -1)
												{
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
												if(msgLine != null)
												{
												currentSize += msgLine.length();
												rawMsgSB.append(msgLine);
												}
												}
												msgprotocol=true;
												break;
											}
											msgLine = bufferedReader.readLine();
											msgLineNumberLocal++;
											
										}
									}
									// Only records that reached the package prefix go to the JTAPI
									// unit; the body read below makes the message MULTI_LINE when
									// it has at least one line.
									if(msgprotocol==true )
									{
										parserUnit = parserUnitJTAPI;
										isSupdMsg = true;
									
										// Body lines run until the next '%JTAPI-' line or end of
										// file, and that line is kept as read-ahead.
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										if(msgLine != null )
										{
											while (msgLine != null && msgLine.indexOf("%JTAPI-") == -1 ) {
													currentSize += msgLine.length();
													msgLineTypeLocal = IParserUnit.MULTI_LINE;
													rawMsgSB.append(VltConfig.NEW_LINE);
													rawMsgSB.append(msgLine);
													msgLine = bufferedReader.readLine();
													msgLineNumberLocal++;
													
												}
											isLocalReadAhead = true;
										}
										else if(msgLine == null)
										{
											msgLineTypeLocal = IParserUnit.SINGLE_LINE;
											isLocalReadAhead = true;
										}
										else
										{
											break;
										}
											
									}
										
								}
								//MGCP
								if (protocol.equals("MGCP")) {
									parserUnit = parserUnitMGCP;
									isSupdMsg = true;

									// Same joining rules as H.245, except that once the text holds
									// 'v=', the start of an SDP body, blank lines are dropped.
									if(headerTraceVersion == null){

										if(msgLine.indexOf("|<CLID::") >= 0 || isNewMessageLineEndDetected(msgLine) == true){
											msgLineTypeLocal = IParserUnit.SINGLE_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
										}else{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
											do{
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
												if(msgLine == null)
													break;
												// continue in a do-while jumps to the condition,
												// which tests the skipped blank line; a blank line
												// never passes either end test, so it never ends the
												// message.
												if(rawMsgSB.toString().indexOf("v=") >= 0 && msgLine.trim().length() == 0)
													continue;
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
											}while(msgLine.indexOf("|<CLID::") == -1 && isNewMessageLineEndDetected(msgLine) == false);
										}

									}else{ //Interleaved Version

										msgLineTypeLocal = IParserUnit.SINGLE_LINE;
										msgLineNumberToDBLocal = msgLineNumberLocal;

										rawMsgSB.append(msgLine);
										//get next line
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										isLocalReadAhead = true;

										if(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false){
											msgLineTypeLocal = IParserUnit.MULTI_LINE;

											do{
												// skip blank lines once the SDP body has started
												if(rawMsgSB.toString().indexOf("v=") < 0 || msgLine.trim().length() != 0){
													rawMsgSB.append(VltConfig.NEW_LINE);
													rawMsgSB.append(msgLine);
													currentSize += msgLine.length();
												}
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
											}while(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false);							
										}										
									}
								}

								// H225
								if (protocol.equals("H.225")) 
								{
									// An H.225 start line is kept and the following lines are
									// scanned: 'MMan_Id' lines are added, and the first
									// 'IsdnMsgData' line completes the message and sends it to the
									// Q.931/H.225 unit as MULTI_LINE.
									msgLineNumberToDBLocal = msgLineNumberLocal;
									rawMsgSB.append(msgLine);

									msgLine = bufferedReader.readLine();
									msgLineNumberLocal++;

									// Lines in between are consumed without being stored; if no
									// 'IsdnMsgData' line follows, the rest of the file is read and
									// nothing is parsed.
									while (msgLine != null) {
										currentSize += msgLine.length();
										if (msgLine.indexOf("MMan_Id") >= 0)
										{
											rawMsgSB.append(VltConfig.NEW_LINE);
											rawMsgSB.append(msgLine);

										}
										if (msgLine.indexOf("IsdnMsgData") >= 0)
										{
											rawMsgSB.append(VltConfig.NEW_LINE);
											rawMsgSB.append(msgLine);

											parserUnit = parserUnitQ931H225;
											isSupdMsg = true;
											msgLineTypeLocal = IParserUnit.MULTI_LINE;
											break;
										}
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
									}
								} // H.225
								else if (protocol.equals("SCCP"))
								{
									parserUnit = parserUnitSCCP;
									isSupdMsg = true;

									// Without a trace version, an SCCP message ends on a line
									// ending with '>' or passing the end-marker test; here
									// continuation lines are concatenated without the '<!>'
									// separator, unlike the other protocols.
									if(headerTraceVersion == null){
										if(msgLine.endsWith(">") || isNewMessageLineEndDetected(msgLine) == true){
											msgLineTypeLocal = IParserUnit.SINGLE_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
										}else{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
											do{
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
												// End of file ends the message with whatever was
												// gathered so far.
												if(msgLine==null){
													//end the while-loop
													break;
												}
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
											}while(msgLine.endsWith(">") == false && isNewMessageLineEndDetected(msgLine) == false);
										}

									}else{ //Interleaved Version

										// Interleaved SCCP uses the same record-start rule as
										// H.245, with '<!>' separators.
										msgLineTypeLocal = IParserUnit.SINGLE_LINE;
										msgLineNumberToDBLocal = msgLineNumberLocal;

										rawMsgSB.append(msgLine);
										//get next line
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										isLocalReadAhead = true;

										if(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false){
											msgLineTypeLocal = IParserUnit.MULTI_LINE;

											do{
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;

											}while(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false);		
										}
									}
								}
								// SIP
								else if (protocol.equals("SIP")) 
								{
									parserUnit = parserUnitSIP;
									isSupdMsg = true;

									// SIP uses the same end rules as H.245 in both formats.
									if(headerTraceVersion == null)
									{
										if(msgLine.indexOf("|<CLID::") >= 0 || isNewMessageLineEndDetected(msgLine) == true)
										{
											msgLineTypeLocal = IParserUnit.SINGLE_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
										}
										else
										{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;
											msgLineNumberToDBLocal = msgLineNumberLocal;

											rawMsgSB.append(msgLine);
											do
											{
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
												if(msgLine == null)
													break;
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
											} while(msgLine.indexOf("|<CLID::") == -1 && isNewMessageLineEndDetected(msgLine) == false);
										}

									}
									else //Interleaved Version
									{
										msgLineTypeLocal = IParserUnit.SINGLE_LINE;
										msgLineNumberToDBLocal = msgLineNumberLocal;

										rawMsgSB.append(msgLine);
										//get next line
										msgLine = bufferedReader.readLine();
										msgLineNumberLocal++;
										isLocalReadAhead = true;

										if(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false)
										{
											msgLineTypeLocal = IParserUnit.MULTI_LINE;

											do
											{
												rawMsgSB.append(VltConfig.NEW_LINE);
												rawMsgSB.append(msgLine);
												currentSize += msgLine.length();
												msgLine = bufferedReader.readLine();
												msgLineNumberLocal++;
											} while(msgLine != null && isInterleavedTraceStartLineDetected(msgLine) == false);				
										}
									}
								} // protocol SIP
								// Trace header
								else if (protocol.equals("Header")) {
									// Header lines are parsed at once rather than through
									// parserUnit; the version they yield switches the joining
									// rules for all following lines and files.
									rawMsgSB.append(msgLine);
									parserUnitHeader.parseMessage(rawMsgSB.toString());
									headerDateString = parserUnitHeader.getDate();
									if (headerDateString == null)
										headerDateString = new String();

									headerTraceVersion = parserUnitHeader.getTraceVersion();
								} // protocol Header
								// SDL signal line carrying correlation information
								else if (protocol.equals("SDLSig"))
								{
									// SDL signal lines produce no row; their correlation data is
									// stored by major line number for procCorrelationInfo, and a
									// later line with the same number replaces the earlier entry.
									rawMsgSB.append(msgLine);

									parserUnitSDLSig.parseMessage(rawMsgSB.toString());
									String majorLineNum = parserUnitSDLSig.getMajorLineNum();
									if(majorLineNum != null)
									{
										CorrelationInfo info = parserUnitSDLSig.getCorrelationInfo();
										lineNumCorrelationInfoMap.put(majorLineNum, info);
									}
								} // protocol SDLSig

								if (isSupdMsg)
								{
									// The unit receives the vector, the joined text, the number of
									// the message's first line and its type, and the file index with
									// a File for the same name.
									parserUnit.parseMessage(_dataVector, rawMsgSB.toString(),msgLineNumberToDBLocal,msgLineTypeLocal,i,new File(_config.getFileName(i)));
								}

							} catch (Exception eV) {
								// A message that throws becomes a row flagged as a parse error,
								// holding the raw text, line number, file index, a timestamp and a
								// protocol name, so it still appears in the list.
								MsgRow msgRow = new MsgRow();
								String raw;
								if(rawMsgSB != null)
									raw = rawMsgSB.toString();
								else
									raw = null;
								msgRow.reset();
								msgRow.setLineNo(msgLineNumberToDBLocal);
								msgRow.setFileIndex(i);
								msgRow.setMsgBody(raw);
								if(raw != null){
									// JTAPI timestamps come from the unit's own parser, with
									// tempFile still null at this point; a VltException leaves
									// column 1 empty.
									if(parserUnit instanceof ParserUnitJTAPI)
									{
										try
										{
											msgRow.setData(MsgRow.TIMESTAMP, ((ParserUnitJTAPI) parserUnit).parseTimestamp(raw,tempFile));
										} catch (VltException eV2)
										{
											msgRow.setData(MsgRow.TIMESTAMP, "");
										}
									}
									else
									{
										//column 1 for packet timestamp
										int spaceIdx = raw.indexOf(' ');
										spaceIdx = raw.indexOf(' ', spaceIdx + 1);
										if(spaceIdx >= 0)
											msgRow.setData(MsgRow.TIMESTAMP, raw.substring(0, spaceIdx));
										else
											msgRow.setData(MsgRow.TIMESTAMP, "");
									}
								}
								//set protocol column
								if(parserUnit instanceof ParserUnitMGCP){
									msgRow.setData(MsgRow.PROTOCOL, "MGCP");
								}else if(parserUnit instanceof ParserUnitH245){
									msgRow.setData(MsgRow.PROTOCOL, "H.245");
								}else if(parserUnit instanceof ParserUnitQ931H225){
									msgRow.setData(MsgRow.PROTOCOL, "Q.931/H.225");
								}else if(parserUnit instanceof ParserUnitSCCP){
									msgRow.setData(MsgRow.PROTOCOL, "SCCP");
								}else if(parserUnit instanceof ParserUnitJTAPI){
									msgRow.setData(MsgRow.PROTOCOL, "JTAPI");
								}else{
									msgRow.setData(MsgRow.PROTOCOL, "Unknown");
								}
								msgRow.setIsParseError(true);		
								//Add to data-vector
								_dataVector.add(msgRow);
								eV.printStackTrace();
							}

							// After a message, parsed or failed, the unit is cleared so that a
							// later line of a protocol without a parser unit does not run it
							// again. When a branch already read the next record's first line,
							// that line is processed next instead of reading another.
							isSupdMsg = false;
							parserUnit = null;
							if (isLocalReadAhead == false) {
								msgLine = bufferedReader.readLine();
								msgLineNumberLocal++;
							}
							else {
								isLocalReadAhead = false;
							}
						} // while(msgLine != null)
					} catch (Exception ex) {
						// An error outside the per-message handler ends reading of this file; rows
						// already added stay, and the next file is tried.
						System.out.println(_config.getFileName(i));
						ex.printStackTrace();
					} finally {
						// The finally block closes the readers and stores the counters and flags
						// back into the fields, even after an error.
						bufferedReader.close();
						fileReader.close();
						fileReader = null;
						bufferedReader = null;
						msgLineNumber = msgLineNumberLocal;
						msgLineType = msgLineTypeLocal;
						msgLineNumberToDB = msgLineNumberToDBLocal;
						isReadAhead = isLocalReadAhead;
					}
				} catch (IOException ex) {
					// A file that fails to open is printed, and the loop moves on to the next
					// file.
					ex.printStackTrace();
				}

				// Counts every file the loop reached, including files that failed to open or read.
				fileParsedCount++;
				i++;
			} //for(j=0;j<_numOfFiles;j++)

		// The passes below run in a fixed order: later passes read the CT, channel, endpoint and
		// call reference columns that earlier passes fill.
		try {
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}

			//Correlation starts here
			_progressDialog.setCurrentStep("Proceed Corelation");
			setProgressRange(25, 5); //Progress 25% ~ 30%
			
			//Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}
			//Proceed the Correlation between infoString and MsgRows
			if (getTraceVersion() != null) {
				procCorrelationInfo(_dataVector);
			}

			setProgressRange(30, 5); //Progress 30% ~ 35%

			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}
			//Proceed Call-reference
			procCallRef(_dataVector);

			setProgressRange(35, 5); //Progress 35% ~ 40%
			
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}
			// DLCX rows then seed call references for messages back to their CRCX and forward to
			// release messages.
			procDLCXNoCRCX(_dataVector);

			setProgressRange(40, 5); //Progress 40% ~ 45%
			
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}
			// Q.931 rows take endpoint and channel from the first later row that shares their call
			// reference.
			procISDNEdChal(_dataVector);
			setProgressRange(45, 5); //Progress 45% ~ 50%
			
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			// The reverse pass runs second and overwrites endpoint and channel wherever it also
			// finds a match.
			procISDNRevChal(_dataVector);
			
			setProgressRange(50, 35); //Progress 50% ~ 85%

			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			// SCCP call references spread over rows with the same sequence number; this pass gets
			// the widest window, 50 to 85 percent.
			procSkinnyCallref(_dataVector);
			setProgressRange(85, 5); //Progress 85% ~ 90%
			
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			procSkinnyChannel(_dataVector);
			
			setProgressRange(90, 4); //Progress 90% ~ 94%

			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			// procSkinnyMgcpCorrelation and procSipKA share one window, and procSipKA reports no
			// progress.
			procSkinnyMgcpCorrelation(_dataVector);
			procSipKA(_dataVector);
			
			setProgressRange(94, 3); //Progress 94% ~ 97%
			
			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			// SIP INVITEs, MGCP CRCXs and SCCP OpenReceiveChannels that already hold a column 8 id
			// are not used as anchors, which is why these passes come after
			// procSkinnyMgcpCorrelation.
			procSipMgcpCorrelation(_dataVector);
			
			setProgressRange(96, 3); //Progress 96% ~ 99%

			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			procSipSccpCorrelation(_dataVector);

			setProgressRange(97, 3); //Progress 97% ~ 100%

			// Check abort flag
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}			
			// MGCP rows still lacking a call reference borrow one from a row with the same channel
			// and device IP.
			procChaCallRef(_dataVector);

			// Need to sort the records
			updateProgressBar(-1f); //indeterminate progress bar (disable the JProgressBar)
			// Rows are appended file by file and message by message, so all passes above scan in
			// file order, and MsgComparator ordering is applied only at the end.
			Collections.sort(_dataVector, new MsgComparator());
			updateProgressBar(1f);

			// Return processed count
			if (VltConfig.PARSE_ABORT) {
				return VltConfig.PARSE_ABORT_FLAG;
			}
			return fileParsedCount;
		} catch (Exception ex) {
			// Any exception in the passes skips the rest of them and the sort, but the count of
			// files read is still returned.
			System.out.println(_config.getFileName(i));
			ex.printStackTrace();
			return fileParsedCount;
		}
	}


	/** 
	 * Spreads SCCP call references to the SCCP messages with the same
	 * sequence number, bounded by OnHook/OffHook and other call references.
	 * @param _dataVector
	 */
	private void procSkinnyCallref(Vector _dataVector) 
	{
		// Rows are visited in vector order, and each SCCP row with a call reference in column 6
		// seeds it in both directions.
		int dataSize = _dataVector.size();
		int i;

		for( i=0; i<dataSize; i++)
		{
			updateProgressBar((float)i / dataSize);
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String proto = msgRow.getData(MsgRow.PROTOCOL);

			if( null != proto)
			{
				if( proto.equals("SCCP"))
				{
					String CallRef = msgRow.getData(MsgRow.CALL_REF);
					String SeqNum = msgRow.getSccpSeqNO();
					if( null == CallRef)
						CallRef = "";
					if( null == SeqNum)
						SeqNum = "";
					// Seeds fill only SCCP rows with the same sequence number and an empty column
					// 6, so a later seed never replaces an earlier fill.
					if( CallRef.length() != 0) // callref found
					{
						int j;
						// The backward walk starts at the seed itself, which matches and
						// continues; it stops at an OnHook or at a row with a different call
						// reference. Example: seq 5 rows at indices 2 (OnHook), 3 and 4 (blank), 6
						// (0x12): rows 3 and 4 get 0x12, and the walk stops at 2.
						for( j=i; j >= 0; j--)
						{
							MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
							String proto2 = msgRow2.getData(MsgRow.PROTOCOL);
							if( proto2 != null && proto2.equals("SCCP"))
							{
								String CallRef2 = msgRow2.getData(MsgRow.CALL_REF);
								String SeqNum2 = msgRow2.getSccpSeqNO();
								String cmdMsg2 = msgRow2.getData(MsgRow.CMD_MSG);
								if( null == CallRef2)
									CallRef2 = "";
								if( null == SeqNum2)
									SeqNum2 = "";
								if( null == cmdMsg2)
									cmdMsg2 = "";

								if( SeqNum2.equals(SeqNum))
								{
									if( cmdMsg2.equals("OnHook"))
									{
										break;
									}
									else if( CallRef2.length() > 0)
									{
										if( !CallRef2.equals(CallRef))
										{
											break;
										}
									}
									else if( CallRef2.length() == 0)
										msgRow2.setData(MsgRow.CALL_REF, CallRef);
								}
							}
						}

						// The forward walk stops at an OffHook or at a different call reference
						// instead, so OffHook ends filling ahead of the seed and OnHook ends it
						// behind.
						for( j=i; j<dataSize; j++)
						{
							MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
							String proto2 = msgRow2.getData(MsgRow.PROTOCOL);
							if( proto2 != null && proto2.equals("SCCP"))
							{
								String CallRef2 = msgRow2.getData(MsgRow.CALL_REF);
								String SeqNum2 = msgRow2.getSccpSeqNO();
								String cmdMsg2 = msgRow2.getData(MsgRow.CMD_MSG);
								if( null == CallRef2)
									CallRef2 = "";
								if( null == SeqNum2)
									SeqNum2 = "";
								if( null == cmdMsg2)
									cmdMsg2 = "";

								if( SeqNum2.equals(SeqNum))
								{
									if( cmdMsg2.equals("OffHook"))
									{
										break;
									}
									else if( CallRef2.length() > 0)
									{
										if( !CallRef2.equals(CallRef))
										{
											break;
										}
									}
									else if( CallRef2.length() == 0)
										msgRow2.setData(MsgRow.CALL_REF, CallRef);
								}
							}
						}
					}
				}
			}
		}
		{
			//**KA packet with no channel info
			progressBase = 85;
			// Runs from the end backward: KA rows lose their call reference, and
			// StopMediaTransmission, CloseReceiveChannel and OnHook rows push theirs backward over
			// rows of any protocol with the same sequence number.
			for( i = dataSize - 1; i >= 0; i--)
			{
				MsgRow msgRow = (MsgRow) _dataVector.get(i);
				String proto = msgRow.getData(MsgRow.PROTOCOL);
				if( null != proto)
				{
					if( proto.equals("SCCP"))
					{
						if( msgRow.isKA() == true)
						{
							msgRow.setData(MsgRow.CALL_REF, "");
						}
						else
						{
							String CallRef = msgRow.getData(MsgRow.CALL_REF);
							String SeqNum = msgRow.getSccpSeqNO();
							String cmdMsg = msgRow.getData(MsgRow.CMD_MSG);
							if( null == CallRef)
								CallRef = "";
							if( null == SeqNum)
								SeqNum = "";
							if( null == cmdMsg)
								cmdMsg = "";
							if( (cmdMsg.equals("StopMediaTransmission")) || (cmdMsg.equals("CloseReceiveChannel")) || cmdMsg.equals("OnHook"))
							{
								int j;
								for( j=i; j >= 0; j--)
								{
									MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
									String CallRef2 = msgRow2.getData(MsgRow.CALL_REF);
									String SeqNum2 = msgRow2.getSccpSeqNO();
									String cmdMsg2 = msgRow2.getData(MsgRow.CMD_MSG);
									if( null == CallRef2)
										CallRef2 = "";
									if( null == SeqNum2)
										SeqNum2 = "";
									if( null == cmdMsg2)
										cmdMsg2 = "";

									// The walk stops at a different call reference; an OffHook row
									// is filled first and then ends the walk.
									if( SeqNum2.equals(SeqNum))
									{
										if( CallRef2.length() > 0 && !CallRef2.equals(CallRef))
										{
											break;
										}
										if( CallRef2.length() == 0)
											msgRow2.setData(MsgRow.CALL_REF, CallRef);
										if( cmdMsg2.equals("OffHook"))
										{
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	 /**
	  * Marks a SIP row as KA whenever any SIP KA row shares its call id in column 6, so a whole
	  * call is treated as keep-alive when one of its messages is.
	  */
	 private void procSipKA(Vector _dataVector)
	 {
	      int dataSize = _dataVector.size();
	      Hashtable sipCallidKA = new Hashtable();
	      int i;

	      //Search x_sip KA packet.
	      for( i=0; i<dataSize; i++)
	      {
	          MsgRow msgRow = (MsgRow) _dataVector.get(i);
	          String proto = msgRow.getData(MsgRow.PROTOCOL);
	          if( proto.equals("SIP") && msgRow.isKA() == true)
	          {
	              String callid = msgRow.getData(MsgRow.CALL_REF);
	              sipCallidKA.put(callid, "KA");
	          }
	      }

	      //mark all SIP messages of those calls as KA
	      for( i=0; i<dataSize; i++)
	      {
	          MsgRow msgRow = (MsgRow) _dataVector.get(i);
	          String proto = msgRow.getData(MsgRow.PROTOCOL);
	          if ( proto.equals("SIP"))
	          {
	              String callid = msgRow.getData(MsgRow.CALL_REF);
	              if( null != callid)
	              {
	                  if(sipCallidKA.containsKey(callid) == true)
	                  {
	                	  msgRow.setIsKA(true);
	                  }
	              }
	          }
	      }
	 }

		/**
		 * Links a SIP call to an MGCP connection. Around each uncorrelated INVITE it finds a
		 * CRCX..DLCX span and the INVITE's BYE, then counts CT names shared by the MGCP rows of
		 * the span and the SIP rows of the call. Two or more shared names tag both sides in column
		 * 8 with 'sipmgcp N'. Index 0 serves as 'not found', so a message at index 0 is never an
		 * anchor.
		 */
		private void procSipMgcpCorrelation( Vector _dataVector )
		{

			int idxMgcpCRCX = 0 , idxMgcpDLCX = 0 ,idxSipINVITE = 0 ,idxSipBYE = 0, numofCalls = 0 ;
			String strSiptempcall = "";
			// The CT lists are emptied for each row, so only the names of the current INVITE's
			// call are compared.
			Vector strCTsip = new Vector();
			Vector strCTmgcp = new Vector();

			int dataSize = _dataVector.size();
			for(int i=0;i<dataSize;i++)
			{
			    updateProgressBar((float)i / dataSize);
			    idxMgcpCRCX = 0;
			    idxMgcpDLCX = 0;
			    idxSipINVITE = 0;
			    idxSipBYE = 0;
			    strCTsip.clear();
			    strCTmgcp.clear();
			    MsgRow msgRow1 = (MsgRow) _dataVector.get(i);
			    String strProto = msgRow1.getData(MsgRow.PROTOCOL);
			    String strCallid = msgRow1.getData(MsgRow.CALL_ID);
			    String strCmdmsg = msgRow1.getData(MsgRow.CMD_MSG);

			    //for performance, skip unless protocol of your choice
			    if ( strProto == null ||
				    (strProto.equals("MGCP")
				     || strProto.equals("SIP")) )
				;
			    else
				continue;
			    
			    /* correlation input:
			     * 1 SIP INVITE			==>	index
			     * 2 MGCP CRCX		==> 	index
			     * 3 MGCP DLCX		==> 	index
			     * 4 SIP BYE		==> 	index
			     * 5 the same CT name SIP INVITE at between CRCX & DLCX
			     * 6 the same CT name SIP BYE at between CRCX & DLCX
			     */

			    if( strCallid == null && strProto.equals("SIP") && (strCmdmsg != null && strCmdmsg.equals("INVITE")) )
			    {
			    	idxSipINVITE = i;
	
			    	//searching MGCP CRCX & DLCX
			    	for(int j=i-1;j>0;j--)
					{
							MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
							//stop the backward search at a DLCX
							if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP") && (msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("DLCX")) )
							{
								break;
							}
							//a CRCX not yet correlated: find its DLCX after the INVITE
							else if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP") && (msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("CRCX")) )
							{
								if( msgRow2.getData(MsgRow.CALL_ID) != null)
								{
									break;
								}
								else
								{
									idxMgcpCRCX = j;
									for(int k=idxMgcpCRCX;k<dataSize;k++)
									{
											msgRow2 = (MsgRow) _dataVector.get(k);
											if( msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("DLCX") && (k > idxSipINVITE) )
											{
												idxMgcpDLCX = k;
												break;
											}
									}
								}
							}
					}

			    	//searching SIP BYE if possible
			    	for(int j=i+1;j<dataSize;j++)
			    	{
			    		MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
			    		if( msgRow2.getData(MsgRow.PROTOCOL).equals("SIP") && (msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("BYE")) )
			    		{
			    			idxSipBYE = j;
			    			break;
			    		}
			    	}

		    		//in case blank CallId of DLCX not found search more.
			    	if(idxMgcpCRCX == 0 && idxMgcpDLCX == 0)
		    		{
			    		for(int k=idxSipINVITE;k<idxSipBYE;k++)
			    		{
			    			MsgRow msgRow2 = (MsgRow) _dataVector.get(k);
			    			
			    			if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP") && msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("CRCX") )
			    			{
			    				idxMgcpCRCX = k;
			    				for(int l=idxMgcpCRCX;l<dataSize;l++)
								{
										msgRow2 = (MsgRow) _dataVector.get(l);
										if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP") && msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("DLCX") )
										{
											idxMgcpDLCX = l;
											break;
										}
								}
			    			}
			    		}
		    		}

			    	//searching same CT name of MGCP CRCX to DLCX calls in temp string
			    	if(idxMgcpCRCX != 0 && idxMgcpDLCX != 0 && idxSipINVITE != 0 && idxSipBYE != 0)
			    	{
			    		// CT names of the MGCP rows inside the CRCX..DLCX span, each name added
			    		// once.
			    		for(int j=idxMgcpCRCX;j<=idxMgcpDLCX;j++)
			    		{
							MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
							//CT name duplication check
							if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP")
								&& !strCTmgcp.contains( msgRow2.getCT() ) )
							{
									strCTmgcp.add( msgRow2.getCT() );
							}
			    		}

			    		//searching same CT name of SIP INVITE to BYE calls in temp string
			    		for(int j=idxSipINVITE;j<dataSize;j++)
			    		{
							MsgRow msgRow2 = (MsgRow) _dataVector.get(j);


							if(j ==idxSipINVITE)
								strSiptempcall = msgRow2.getData(MsgRow.CALL_REF);
							String protocol = msgRow2.getData(MsgRow.PROTOCOL);
							String callRef = msgRow2.getData(MsgRow.CALL_REF);
							String ct = msgRow2.getCT();
							//CT name duplication check
							if( callRef != null 
								&& protocol.equals("SIP")
								&& ( callRef.equals(strSiptempcall)
									&& !strCTsip.contains( msgRow2.getCT() ) )
								)
							{
								if( callRef.equals(strSiptempcall) && (ct != null) )
								   strCTsip.add( msgRow2.getCT() );
							}	
			    		}

			    		//at least 2 CT names shared by MGCP and SIP mean a correlated call.
			    		int nSameCT = 0;
			    		// Example: MGCP names {A, B, C} and SIP names {B, C} share two, which
			    		// marks the call; a single shared name is not enough.
			    		for(int k=0; k<strCTmgcp.size(); k++)
			    		{
			    			if(strCTsip.contains(strCTmgcp.get(k)) )
			    				nSameCT++;
			    		}

			    		if(nSameCT >= 2)
			    		{
			    			//set new column correlation_extra value with number of correlated calls.
				    		numofCalls++;
				    		// numofCalls numbers the matched calls of this pass from 1, giving ids
				    		// 'sipmgcp 1', 'sipmgcp 2' and so on.
				    		VltDebug.log(VltDebug.T_DEBUG, "***** SIP MGCP Correlation Call " + numofCalls + " *****");
				    		VltDebug.log(VltDebug.T_DEBUG, "index Sip Invite " + idxSipINVITE);
				    		VltDebug.log(VltDebug.T_DEBUG, "index Sip Bye " + idxSipBYE);
				    		VltDebug.log(VltDebug.T_DEBUG, "idxMgcpCRCX " + idxMgcpCRCX);
				    		VltDebug.log(VltDebug.T_DEBUG, "idxMgcpDLCX " + idxMgcpDLCX);
				    		VltDebug.log(VltDebug.T_DEBUG, "******************************");

				    		//the selected SIP packet = correlation_extra
				    		//searching SIP INVITE to SIP BYE
				    		for(int j=idxSipINVITE;j<dataSize;j++)
				    		{
								// Every SIP row from the INVITE onward with the INVITE's call
								// reference is tagged, including rows after the BYE.
								MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
				    			
								if(j ==idxSipINVITE)
									strSiptempcall = msgRow2.getData(MsgRow.CALL_REF);
								String protocol = msgRow2.getData(MsgRow.PROTOCOL);
								String callRef = msgRow2.getData(MsgRow.CALL_REF);
								if( protocol.equals("SIP") && callRef != null )
								{
									if( callRef.equals(strSiptempcall) )	
										msgRow2.setData(MsgRow.CALL_ID,"sipmgcp " + numofCalls);
								}
				    		}
				    		//the selected MGCP packet = correlation_extra
				    		//searching MGCP CRCX & DLCX 
				    		for(int k=idxMgcpCRCX;k<=idxMgcpDLCX;k++)
				    		{
								MsgRow msgRow2 = (MsgRow) _dataVector.get(k);
								String protocol = msgRow2.getData(MsgRow.PROTOCOL);
								if( protocol.equals("MGCP") )
								{
									msgRow2.setData(MsgRow.CALL_ID,"sipmgcp " + numofCalls);
								}
				    		}
				    		//search 1st MGCP after DLCX search. if found change and stope search.
				    		for(int k=idxMgcpDLCX+1;k<dataSize;k++)
				    		{
								// The first MGCP row after the DLCX gets the same id as well.
								MsgRow msgRow2 = (MsgRow) _dataVector.get(k);
				    			
								if( msgRow2.getData(MsgRow.PROTOCOL).equals("MGCP") )
								{
									msgRow2.setData(MsgRow.CALL_ID,"sipmgcp " + numofCalls);
									break;
								}
				    		}
			    		}
			    	}




			    }//Line number loop end.
			}
			VltDebug.log(VltDebug.T_DEBUG, "***** SIP MGCP Correlation report *****");
			VltDebug.log(VltDebug.T_DEBUG, "Total= " + numofCalls + " calls");
			VltDebug.log(VltDebug.T_DEBUG, "******************************");
		}

		/**
		 * Same scheme as procSipMgcpCorrelation, with an SCCP OpenReceiveChannel as the anchor:
		 * its call reference selects the SCCP rows, and two or more CT names shared with the SIP
		 * call tag both sides 'sipsccp N'.
		 */
		private void procSipSccpCorrelation( Vector _dataVector )
		{


			int idxSccpOpenReceiveChannel = 0, idxSipINVITE = 0 ,idxSipBYE = 0, numofCalls = 0 ;

			String strSccpCallref = "";
			String strSiptempcall = "";
			Vector strCTsip = new Vector();
			Vector strCTsccp = new Vector();

			int dataSize = _dataVector.size();
			for(int i=0;i<dataSize;i++)
			{
			    updateProgressBar((float)i / dataSize);
			    idxSccpOpenReceiveChannel = 0;
			    strSccpCallref = "";
			    idxSipINVITE = 0;
			    idxSipBYE = 0;
			    strCTsip.clear();
			    strCTsccp.clear();
			    MsgRow msgRow1 = (MsgRow) _dataVector.get(i);
			    String strProto = msgRow1.getData(MsgRow.PROTOCOL);
			    String strCallid = msgRow1.getData(MsgRow.CALL_ID);
			    String strCmdmsg = msgRow1.getData(MsgRow.CMD_MSG);


			    //for performance, skip unless protocol of your choice
			    if ( strProto == null ||
				    (strProto.equals("SCCP")
				     || strProto.equals("SIP")) )
				;
			    else
				continue;
			    
			    /* correlation input:
			     * 1 SIP INVITE			==>	index
			     * 2 SCCP OpenReciveChannel==>	index
			     * 3 SIP BYE		==> 	index
			     * 4 the same CT name SIP INVITE at between OpenRecive & BYE
			     * 5 the same CT name SCCP at between OpenRecive & BYE
			     */

				if( strCallid == null && strProto.equals("SIP") && ( strCmdmsg != null && strCmdmsg.equals("INVITE") ) )
	    		{
					idxSipINVITE = i;

	    			//searching SCCPopenReceiveChannel
	    			for(int j=i-1;j>0;j--)
			    	{
		    			// The nearest uncorrelated OpenReceiveChannel before the INVITE is used,
		    			// scanning back to index 1.
		    			MsgRow msgRow2 = (MsgRow) _dataVector.get(j);		    			

		    			if( msgRow2.getData(MsgRow.PROTOCOL).equals("SCCP") && msgRow2.getData(MsgRow.CMD_MSG).equals("OpenReceiveChannel") && msgRow2.getData(MsgRow.CALL_ID) == null)
		    			{
		    				idxSccpOpenReceiveChannel = j;
		    				strSccpCallref = msgRow2.getData(MsgRow.CALL_REF);
		    				break;
		    			}
			    	}
	    			//searching SIP BYE
	    			for(int j=i+1;j<dataSize;j++)
	    			{
	    				MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
		    			if( msgRow2.getData(MsgRow.PROTOCOL).equals("SIP") && (msgRow2.getData(MsgRow.CMD_MSG) != null && msgRow2.getData(MsgRow.CMD_MSG).equals("BYE" )) )
		    			{
		    				idxSipBYE = j;
		    				break;
		    			}
	    			}

	    			//in case blank CallId of OpenReciveChannel not found search more.
	    			if(idxSccpOpenReceiveChannel == 0)
				{
					// If none lies before the INVITE, the first one between the INVITE and the BYE
					// is used.
					for(int k=idxSipINVITE;k<idxSipBYE;k++)
					{
						MsgRow msgRow2 = (MsgRow) _dataVector.get(k);
						
						if( msgRow2.getData(MsgRow.PROTOCOL).equals("SCCP")
							&& msgRow2.getData(MsgRow.CMD_MSG).equals("OpenReceiveChannel") 
							&& msgRow2.getData(MsgRow.CALL_ID) == null)
						{
							idxSccpOpenReceiveChannel = k;
							strSccpCallref = msgRow2.getData(MsgRow.CALL_REF);
							break;
						}
					}
				}


				//searching same CT name of SIP INVITE to BYE calls in temp string
				///CallRef value compare
				if(idxSccpOpenReceiveChannel != 0 && strSccpCallref != null && idxSipINVITE != 0 && idxSipBYE != 0)
				{
					//CT name of SCCP saved
					for(int j=0;j<dataSize;j++)
					{
						// SCCP CT names come from every row in the vector with the anchor's call
						// reference, not only rows near the INVITE.
						MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
						String protocol = msgRow2.getData(MsgRow.PROTOCOL);
						String callRef = msgRow2.getData(MsgRow.CALL_REF);
						//CT name duplication check
						if( callRef != null
							&& protocol.equals("SCCP")
							&& (callRef.equals(strSccpCallref)
							&& !strCTsccp.contains( msgRow2.getCT() ) ) )
						{
							strCTsccp.add( msgRow2.getCT() );
						}
					}
					

					//CT name of SIP saved
					for(int j=idxSipINVITE;j<dataSize;j++)
					{
						MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
						String callRef = msgRow2.getData(MsgRow.CALL_REF);
						if(callRef != null)
						{
							if(j ==idxSipINVITE)
								strSiptempcall = msgRow2.getData(MsgRow.CALL_REF);
							String protocol = msgRow2.getData(MsgRow.PROTOCOL);
							//CT name duplication check
							if( protocol.equals("SIP")
								&& ( callRef.equals(strSiptempcall)
								&& !strCTsip.contains( msgRow2.getCT() ) )
								&& callRef.equals(strSiptempcall)
								)
							{
								strCTsip.add( msgRow2.getCT() );
							 }
						}
					}

				//at least 2 CT names shared by SCCP and SIP mean a correlated call.
				int nSameCT = 0;
				for(int k=0; k<strCTsccp.size(); k++)
				{
					if(strCTsip.contains(strCTsccp.get(k)) )
				    		nSameCT++;
				}

				if(nSameCT >= 2)
				{
					//set new column correlation_extra value with number of correlated calls.
					numofCalls++;
				   	VltDebug.log(VltDebug.T_DEBUG, "***** SIP SCCP Correlation Call " + numofCalls + " *****");
				   	VltDebug.log(VltDebug.T_DEBUG, "index Sip Invite " + idxSipINVITE);
				   	VltDebug.log(VltDebug.T_DEBUG, "index Sip Bye " + idxSipBYE);
				   	VltDebug.log(VltDebug.T_DEBUG, "idxSccpOpenReceiveChannel " + idxSccpOpenReceiveChannel);
				   	VltDebug.log(VltDebug.T_DEBUG, "strSccpCallref " + strSccpCallref);
				   	VltDebug.log(VltDebug.T_DEBUG, "******************************");


					//the selected SIP packet = correlation_extra
				   	//searching SIP INVITE to SIP BYE
					for(int j=idxSipINVITE;j<dataSize;j++)
   					{
       					MsgRow msgRow2 = (MsgRow) _dataVector.get(j);

                       				if(j ==idxSipINVITE)
                               				strSiptempcall = msgRow2.getData(MsgRow.CALL_REF);
                       				String protocol = msgRow2.getData(MsgRow.PROTOCOL);
                       				String callRef = msgRow2.getData(MsgRow.CALL_REF);

                       				if( protocol.equals("SIP") && callRef != null)
                       				{
       							if( callRef.equals(strSiptempcall) )
							{
								msgRow2.setData(MsgRow.CALL_ID,"sipsccp " + numofCalls);
							}
                       				}
               				}
					//the selected SCCP packet = correlation_extra
					//all SCCP messages with the OpenReceiveChannel call reference
					for(int j=0;j<dataSize;j++)
					{
                       				MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
                       				String callRef = msgRow2.getData(MsgRow.CALL_REF);
                       				String protocol = msgRow2.getData(MsgRow.PROTOCOL);

                       				if( callRef != null 
								&& protocol.equals("SCCP")
								&& (callRef.equals(strSccpCallref) )
							)
                					{
							msgRow2.setData(MsgRow.CALL_ID,"sipsccp " + numofCalls);
                       				}
               				}
				}
			} 
			}
		}//Line number loop end.
		VltDebug.log(VltDebug.T_DEBUG, "***** SIP SCCP Correlation report *****");
		VltDebug.log(VltDebug.T_DEBUG, "Total= " + numofCalls + " calls");
		VltDebug.log(VltDebug.T_DEBUG, "******************************");
	}

	//x_sip CallId information. It will make new column value to view X_sip call sequence.
	private void procSipCorrelationII(Vector _dataVector)
	{
		// Assigns serial numbers to SIP calls. Call references and CT names share one table: a row
		// whose call reference or CT is already known passes that serial to the other key, and a
		// row with neither starts a new serial.
		int CallSerial = 0;
		Hashtable sipRefCT_Serial = new Hashtable();
		int nInvite = 0;
		int dataSize = _dataVector.size();
		int i;
		for( i=0; i<dataSize; i++)
		{
			updateProgressBar((float)i / dataSize);
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String proto = msgRow.getData(MsgRow.PROTOCOL);
			String CallRef = msgRow.getData(MsgRow.CALL_REF);
			if( null == proto || proto.equals("SIP"))
			{
					if( CallRef != null)
					{
						String CT = msgRow.getCT();
						/*
						 * Check how many Sip Invite in one pair initiale mean one call.
						 */
						String cmdMsg = msgRow.getData(MsgRow.CMD_MSG);
						if(cmdMsg != null)
						{
							if(cmdMsg.equals("INVITE") )
							{
								// Each INVITE maps its call reference to the current serial,
								// replacing any earlier mapping, and every second INVITE advances
								// the serial. Example: with serial 1, an INVITE with ref A maps A
								// to 1, the next INVITE with ref B maps B to 1, and the serial
								// moves to 2.
								nInvite++;
								/* If Sip CallRef collision occurred and image name(CT column) is same. At then keep the CallRef and CT numbers of the first Sip call messgae. */
								sipRefCT_Serial.put( CallRef, "" + CallSerial );
								if(nInvite == 2)
								{
									CallSerial++;
									nInvite = 0;
								}
							}
						}

						if(sipRefCT_Serial.containsKey(CallRef) || sipRefCT_Serial.containsKey(CT) )
						{
							// When the call reference is known its serial wins and is copied to
							// the CT, even if the CT had another one.
							if(sipRefCT_Serial.containsKey(CallRef) == true)
							{
								String serial = (String) sipRefCT_Serial.get(CallRef);
								sipRefCT_Serial.put(CT, serial);
							}
							else if(sipRefCT_Serial.containsKey(CT) == true)
							{
								String serial = (String) sipRefCT_Serial.get(CT);
								sipRefCT_Serial.put(CallRef, serial);
							}
						}
						else
						{
							CallSerial++;
							sipRefCT_Serial.put( CallRef, "" + CallSerial );
							sipRefCT_Serial.put( CT, "" + CallSerial );
						}
					}
			}
		}

		/**
		 * save CallId value to browsing table column.
		 */
		for( i=0; i<dataSize; i++)
		{
			// The second pass writes 'SipCorrII-' plus the serial into column 8 of SIP rows, and
			// of protocol-less rows, whose call reference got a serial.
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String proto = msgRow.getData(MsgRow.PROTOCOL);
			String CallRef = msgRow.getData(MsgRow.CALL_REF);
			if( null == proto || proto.equals("SIP"))
			{
					if( CallRef != null)
					{
						if(sipRefCT_Serial.containsKey(CallRef) == true)
						{
							String serial = (String) sipRefCT_Serial.get(CallRef);
							msgRow.setData(MsgRow.CALL_ID, "SipCorrII-" + serial);
						}
					}
			}
		}
	}
	/**
	 * Correlates each MGCP CRCX with a neighboring SCCP SelectSoftKeys or
	 * DisplayNotify message of the same CT and assigns both a common call id.
	 */
	private void procSkinnyMgcpCorrelation(Vector _dataVector)
	{
		// Call ids count up from 1 within this pass; the n counters count the CRCX outcomes for the log
		// report.
		int CallId = 0;
		int nSuccess = 0; //success
		int nNoNeighborSccp = 0; //no neighbor SCCP
		int nCtMismatch = 0; //Call Teminal not match
		int nEmptyCallRef = 0; //CRCX with empty Callref
		int collision = 0;
		// At most 12 non-KA SCCP rows are examined in each direction before the search gives up.
		final int maxSearchSccp = 12;
		
		int dataSize = _dataVector.size();
		int i;
		for( i=0; i<dataSize; i++)
		{
			updateProgressBar((float)i / dataSize);
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String proto = msgRow.getData(MsgRow.PROTOCOL);
			if( null != proto)
			{
				// Q.931 and SCCP rows pass this filter, but only MGCP CRCX rows act as anchors;
				// all three protocols receive ids in the final loop.
				if( proto.equals("MGCP") ||
					proto.equals("Q.931") ||
					proto.equals("SCCP") )
				{
					String CallRef = msgRow.getData(MsgRow.CALL_REF);
					String CT = msgRow.getCT();
					String cmdMsg = msgRow.getData(MsgRow.CMD_MSG);
					
					if( null != proto)
					{
						if(proto.equals("MGCP") && (cmdMsg != null) )
						{
							if(cmdMsg.equals("CRCX") == true)
							{
								//Search for neighbor SelectSoftKeys or DisplayNotify

								//search UP backward
								int idxSCCP = -1; //starts with negative value
								int nSearchSccp = 0;
								// The backward search runs first, and the forward one only when it
								// found nothing, so a match before the CRCX is preferred.
								for(int j = i-1; j>=0; j--)
								{
									MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
									String proto2 = msgRow2.getData(MsgRow.PROTOCOL);
									if(proto2.equals("SCCP") && !msgRow2.isKA())
									{
										nSearchSccp++;
										String cmdMsg2 = msgRow2.getData(MsgRow.CMD_MSG);
										if(cmdMsg2.equals("SelectSoftKeys") 
												|| cmdMsg2.equals("DisplayNotify")
										)
										{
											idxSCCP = j;
											break;//jump out of for loop, idxSCCP will not be negative
										}
										if(nSearchSccp >= maxSearchSccp){
											break;
										}
									}
								}

								//search DOWN upon no neighbor SCCP found
								if(idxSCCP == -1){
									nSearchSccp = 0;
									for(int j = i+1; j<dataSize; j++)
									{
										MsgRow msgRow2 = (MsgRow) _dataVector.get(j);
										String proto2 = msgRow2.getData(MsgRow.PROTOCOL);
										if(proto2.equals("SCCP") && !msgRow2.isKA())
										{
											nSearchSccp++;
											String cmdMsg2 = msgRow2.getData(MsgRow.CMD_MSG);
											if( cmdMsg2.equals("SelectSoftKeys")
												|| cmdMsg2.equals("DisplayNotify")
											)
											{	
												idxSCCP = j;
												break;
											}
											if(nSearchSccp >= maxSearchSccp){
												break;
											}
										}
									}
								}

								if(idxSCCP != -1){
									MsgRow msgRow2 = (MsgRow) _dataVector.get(idxSCCP);
									String CallRef2 = msgRow2.getData(MsgRow.CALL_REF);
									String CT2 = msgRow2.getCT();

									// The SCCP row must belong to the same CT as the CRCX and
									// carry a non-empty call reference.
									if(CT != null && CT.equals(CT2))
									{
										if(CallRef2 != null && CallRef2.length() > 0
												&& CallRef != null )
										{
											nSuccess++;
											//found !
											{
												CallId++;

												//lend a id, if collision takes , never mind
												String tmpCallId = "Call " + Integer.toString(CallId);
												if(nSearchSccp > 1)
												{
													VltDebug.log(VltDebug.T_DEBUG, "Found SelectSoftKeys at " + nSearchSccp + "th SCCP.");
												}
												
												//first try
												Object ret1 = correlationMap.put(CallRef,tmpCallId);
												
												//second try: MGCP call reference with the top bit of its first hex digit flipped
												String tmpCallRef = "0x" + procCallRef2(CallRef.substring(2, 6));
												// Example: MGCP call reference 0x1A2B gives
												// substring 1A2B, procCallRef2 turns its first digit
												// 1 into 9, and key 0x9A2B maps to the same id; only
												// the four digits after the prefix are used.
												Object ret2 = correlationMap.put(tmpCallRef,tmpCallId);
												
												//third try: MGCP CallRef might already correlated to wrong ID
												//use sccp CallRef instead to gain correct correlation
												Object ret3 = correlationMap.put(CallRef2,tmpCallId);
												
												//detect collisions, also for ret3 != null
												//because there are sccp call refs with the same callref2 value
												//E.g. c305df0f, c75df0f and c365df0f have the same value: f5df0f 
												if(ret1 != null || ret2 != null || ret3 != null)
												{
													collision++;
													VltDebug.log(VltDebug.T_DEBUG,"MainParser: CallRef is collision in correlationMap");
													VltDebug.log(VltDebug.T_DEBUG,"MGCP CallRef= " + CallRef);
													VltDebug.log(VltDebug.T_DEBUG,"MGCP CallRef2= " + tmpCallRef);
													VltDebug.log(VltDebug.T_DEBUG,"SCCP CallRef= " + CallRef2);
													VltDebug.log(VltDebug.T_DEBUG,"CallId= " + CallId);
													VltDebug.log(VltDebug.T_DEBUG,"ret1= "+ret1 + ",ret2= " + ret2 + ",ret3= " + ret3);
												}
											}
										}else{
											nEmptyCallRef++;
										}
									}else{
										nCtMismatch++;
									}
								}else{
									nNoNeighborSccp++;
								}
								
								
							}
						}
					}
				}
			}
		}
		
		VltDebug.log(VltDebug.T_DEBUG,"***** Correlation report *****");
		VltDebug.log(VltDebug.T_DEBUG,"Total= " + (nSuccess+nNoNeighborSccp+nCtMismatch+nEmptyCallRef));
		VltDebug.log(VltDebug.T_DEBUG,"Success= " + nSuccess + " (" + collision + ")" );
		VltDebug.log(VltDebug.T_DEBUG,"No neighbor Sccp= " + nNoNeighborSccp);
		VltDebug.log(VltDebug.T_DEBUG,"CT not match= " + nCtMismatch);
		VltDebug.log(VltDebug.T_DEBUG,"Empty Callref= " + nEmptyCallRef);
		VltDebug.log(VltDebug.T_DEBUG,"******************************");
		
		// Copies ids from correlationMap into column 8 for MGCP, Q.931 and SCCP rows whose call
		// reference is a key; since the map persists, keys from earlier parses apply too.
		for( i=0; i<dataSize; i++)
		{
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String proto = msgRow.getData(MsgRow.PROTOCOL);
			if( proto.equals("MGCP") || proto.equals("Q.931") || proto.equals("SCCP"))
			{
				String CallRef = msgRow.getData(MsgRow.CALL_REF);
				if(CallRef != null && correlationMap.containsKey(CallRef))
				{
					msgRow.setData(MsgRow.CALL_ID,correlationMap.get(CallRef).toString());
				}
			}
		}

	}

	private void procSkinnyChannel(Vector _dataVector) 
	{
		int processed = 0;
		int dataSize = _dataVector.size();
		// Both passes share one progress fraction over 2 * size steps, so each pass covers half of
		// the window.
		int totalTimes = dataSize + dataSize;
		
		//Traverse records, mark KA records to sccpSeqChannelMap
		int Count;
		// The first pass learns channels from KA SCCP rows, keyed by sequence number; for a
		// sequence number seen twice, the later channel replaces the earlier one and a differing
		// value is logged.
		for( Count=0; Count<dataSize; Count++)
		{
			updateProgressBar(processed++ / (float)totalTimes);
			MsgRow msgRow = (MsgRow) _dataVector.get(Count);
			String proto = msgRow.getData(MsgRow.PROTOCOL);
			if( null != proto){
				if( proto.equals("SCCP") && (msgRow.isKA() == true) ){
					String SeqNum = msgRow.getSccpSeqNO();
					String Channel = msgRow.getData(MsgRow.CHANNEL);
					if(SeqNum != null && Channel != null){
						Object Channel0 = sccpSeqChannelMap.put(SeqNum, Channel);
						
						if(Channel0 != null){
							//check for key collisions
							if(Channel.equals(Channel0) == false){
								VltDebug.log(VltDebug.T_DEBUG,"Collision(Seq,Channel0,Channel):" + SeqNum + ";" + Channel0 + ";" + Channel);
							}
						}

					}
				}
			}
		}
		
		//Traverse records, fill in the channel of SCCP records by sequence number
		for( Count=0; Count<dataSize; Count++)
		{
			updateProgressBar(processed++ / (float)totalTimes);
			MsgRow msgRow = (MsgRow) _dataVector.get(Count);
			String proto = msgRow.getData(MsgRow.PROTOCOL);

			if( null != proto){
				if( proto.equals("SCCP") ){
					// SCCP rows without a channel take the one learned for their sequence number;
					// when none was learned, column 7 is set to an empty string instead of staying
					// null.
					String SeqNum = msgRow.getSccpSeqNO();
					// A missing sequence number is looked up as an empty string.
					if(SeqNum == null){
						SeqNum = "";
					}
					Object learnedChannel = sccpSeqChannelMap.get(SeqNum);
					String rowChannel = msgRow.getData(MsgRow.CHANNEL);
					if( learnedChannel != null && rowChannel == null){
						//Set channel information to MsgRow
						msgRow.setData(MsgRow.CHANNEL, learnedChannel.toString());
					}else if(learnedChannel == null && rowChannel == null){
						msgRow.setData(MsgRow.CHANNEL, "");
					}
				}
			}
			
		}
	}

	/**
	 * Handle records that need reconstruct call reference
	 * 
	 * @param _dataVector -
	 *            Vector to save MsgRow
	 */
	private void procChaCallRef(Vector _dataVector) {
		if (_dataVector == null)
			return;
		
		int dataSize = _dataVector.size();
		for (int i = 0; i < _dataVector.size(); i++) {
			updateProgressBar((float)i / dataSize);
			
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String channel = msgRow.getData(MsgRow.CHANNEL);
			String deviceIp = msgRow.getData(MsgRow.GWIP);
			String protocol = msgRow.getData(MsgRow.PROTOCOL);

			// Only MGCP rows with a real channel, not blank and not '*', and a device IP take
			// part; a blank call reference is filled from the nearest row of any protocol with the
			// same channel and IP and a non-blank call reference.
			if (channel != null && channel.trim().length() != 0 && !channel.equals("*")
					&& deviceIp != null && deviceIp.trim().length() != 0 && protocol != null
					&& protocol.equals("MGCP")) {
				String callRef = msgRow.getData(MsgRow.CALL_REF);
				if (callRef == null || callRef.trim().length() == 0) {
					// Search down for call reference
					for (int j = i + 1; j < _dataVector.size(); j++) {
						MsgRow tempMsgRow = (MsgRow) _dataVector.get(j);
						String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
						if (tempChannel == null || tempChannel.trim().length() == 0)
							continue;

						String tempDeviceIp = tempMsgRow.getData(MsgRow.GWIP);
						if (tempDeviceIp == null || tempDeviceIp.trim().length() == 0)
							continue;

						String tempCallRef = tempMsgRow.getData(MsgRow.CALL_REF);
						if (tempCallRef == null || tempCallRef.trim().length() == 0)
							continue;

						// Check if same channel and device ip
						if (tempChannel.equals(channel) && tempDeviceIp.equals(deviceIp)) {
							// Set call reference
							callRef = tempCallRef;
							msgRow.setData(MsgRow.CALL_REF, callRef);
							break;
						}

					} // end of for loop 
				}
				
				// Read again, since the forward search may have filled it.
				callRef = msgRow.getData(MsgRow.CALL_REF);
				if (callRef == null || callRef.trim().length() == 0) {
					// Search up for call reference
					for (int j = i - 1; j >= 0; j--) {
						MsgRow tempMsgRow = (MsgRow) _dataVector.get(j);
						String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
						if (tempChannel == null || tempChannel.trim().length() == 0)
							continue;

						String tempDeviceIp = tempMsgRow.getData(MsgRow.GWIP);
						if (tempDeviceIp == null || tempDeviceIp.trim().length() == 0)
							continue;

						String tempCallRef = tempMsgRow.getData(MsgRow.CALL_REF);
						if (tempCallRef == null || tempCallRef.trim().length() == 0)
							continue;

						// Check if same channel and device ip
						if (tempChannel.equals(channel) && tempDeviceIp.equals(deviceIp)) {
							// Set call reference
							callRef = tempCallRef;
							msgRow.setData(MsgRow.CALL_REF, callRef);
							break;
						}

					} // end of for loop 
				}
				
			}
		}
	}
		
	/**
	 * Process Call Reference
	 * 
	 * @param _dataVector -
	 *            Vector to save MsgRow
	 */
	private void procCallRef(Vector _dataVector) {
		// Initialize
		int i = 0;
		int j = 0;
		int l = 0;
		int k = 0;

		String strCallRef = "";

		int dataSize = _dataVector.size();
		// Only rows whose command is CRCX seed a call reference, and each later step fills only
		// empty column 6 values.
		for (i = 0; i < dataSize; i++) {
			updateProgressBar((float)i / dataSize);
			
			String strSeqNumber = "";
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			String cmdMsg = msgRow.getData(MsgRow.CMD_MSG);

			// MGCP message?
			if ((cmdMsg != null) && (cmdMsg.equals("CRCX"))) {
				String callID = msgRow.getCallID();
				String endpoint = msgRow.getEndPoint();
				strSeqNumber = Integer.toString(msgRow.getSeqNO());
				// Built from the last four characters of the call id, or all of a shorter one,
				// upper-cased and prefixed: call id 'a1b2c3d4' gives 0xC3D4.
				strCallRef = "0x" + callID.substring(Math.max(0, callID.length() - 4), callID.length()).toUpperCase();

				/*
				 * If Callref is blank, allow to update it.
				 */
				if ((strCallRef != null) && (strCallRef.length() != 0)) {
					if (msgRow.getData(MsgRow.CALL_REF) == null || msgRow.getData(MsgRow.CALL_REF).trim().length() == 0) {
						msgRow.setData(MsgRow.CALL_REF, strCallRef);
					}
				}
				// Is CRCX is not the first message?
				if (i > 1) {
					int curCRCX = i;
					// Go backward to update the call reference
					for (j = i - 1; j > 0; j--) {
						MsgRow msgTempRow2 = (MsgRow) _dataVector.get(j);
						// DLCX command?
						if ((msgTempRow2.getData(MsgRow.CMD_MSG) != null)
								&& (msgTempRow2.getData(MsgRow.CMD_MSG).equals("DLCX"))) {
							// Is the same endpoint?
							if (msgTempRow2.getEndPoint().equals(endpoint)) {
								// Get out of the backward for loop
								break;
							}
						}
						// Message body containing "/sup"?
						if (msgTempRow2.getMsgBody() != null && msgTempRow2.getMsgBody().indexOf("/sup") >= 0) {
							if (msgTempRow2.getData(MsgRow.CALL_REF) == null || msgTempRow2.getData(MsgRow.CALL_REF).trim().length() == 0) {
								msgTempRow2.setData(MsgRow.CALL_REF, strCallRef);
								String seqNO2 = Integer.toString(msgTempRow2.getSeqNO());
								// Proceed the call reference for corresponding 200 message
								procCallRefResponse(j, dataSize, strCallRef, seqNO2, _dataVector);
							}
							for (k = j + 1; k < curCRCX; k++) {
								MsgRow msgTempRow3 = (MsgRow) _dataVector.get(k);
								if (msgTempRow3.getEndPoint() != null && msgTempRow3.getEndPoint().equals(endpoint)) {
									String seqNO2 = Integer.toString(msgTempRow3.getSeqNO());
									if (msgTempRow3.getData(MsgRow.CALL_REF) == null || msgTempRow3.getData(MsgRow.CALL_REF).trim().length() == 0) {
										msgTempRow3.setData(MsgRow.CALL_REF, strCallRef);
										// Proceed the call reference for corresponding 200 message
										procCallRefResponse(k, dataSize, strCallRef, seqNO2, _dataVector);
									}
								}
							}
							break;
						}
					} // end of for loop
				}
				// Go forward to update the call reference
				for (l = i + 1; l < dataSize; l++) {
					MsgRow msgTempRow1 = (MsgRow) _dataVector.get(l);
					String cmdMsg1 = msgTempRow1.getData(MsgRow.CMD_MSG);
					String callID1 = msgTempRow1.getCallID();
					String endpoint1 = msgTempRow1.getEndPoint();
					String seqNO1 = Integer.toString(msgTempRow1.getSeqNO());
					if ((cmdMsg1 == null) || (callID1 == null))
						continue;
					// DLCX command?
					if (cmdMsg1.endsWith("DLCX") && (callID1.equals(callID))) {
						// After the DLCX, procAfterDLCX extends the same call reference to the
						// endpoint's release messages.
						int curDLCX = l;
						// Allow to update the callref for DLCX message
						if (msgTempRow1.getData(MsgRow.CALL_REF) == null || msgTempRow1.getData(MsgRow.CALL_REF).length() == 0) {
							msgTempRow1.setData(MsgRow.CALL_REF, strCallRef);
							// Proceed the callref for corresponding 200 message of DLCX
							procCallRefResponse(l, dataSize, strCallRef, seqNO1, _dataVector);
						}
						// Set call reference after the DLCX message
						if (j < dataSize)
							procAfterDLCX(l, dataSize, curDLCX, endpoint, strCallRef, _dataVector);
						break;
					}

					if (endpoint1 != null && endpoint1.equals(endpoint)) {
						// Allow to update the callref for same endpoint
						if (msgTempRow1.getData(MsgRow.CALL_REF) == null || msgTempRow1.getData(MsgRow.CALL_REF).length() == 0) {
							msgTempRow1.setData(MsgRow.CALL_REF, strCallRef);
						}
					} else if (seqNO1 != null && seqNO1.equals(strSeqNumber)) {
						// Allow updating the callref
						if (msgTempRow1.getData(MsgRow.CALL_REF) == null || msgTempRow1.getData(MsgRow.CALL_REF).length() == 0) {
							msgTempRow1.setData(MsgRow.CALL_REF, strCallRef);
						}

					}

					continue;
				}
			}
		}
	}// end of procCallRef method

	/**
	 * Proceed callref for response message 
	 * 
	 * Loop up to the response message 
	 * 
	 * @param int _index,count of search
	 * @param int _dataSize, row counter of MsgRow vector
	 * @param String_callRef , callref value
	 * @param String_seqNO , sequence no 
	 * @param Vector _dataVector, dataVector.
	 */
	private void procCallRefResponse(int _index, int _dataSize, String _callRef, String _seqNO,
			Vector _dataVector) {
		int j = 0;
		
		// Fills only the first later row with the same sequence number, an empty column 0 and an
		// empty call reference, taken as the response to the row at _index.
		for (j = _index + 1; j < _dataSize; j++) {
			MsgRow msgRow = (MsgRow) _dataVector.get(j);
			String seqNO = Integer.toString(msgRow.getSeqNO());
			if ((seqNO != null) && (seqNO.equals(_seqNO))
					&& (msgRow.getData(MsgRow.IS_RETRY) == null)
					&& (msgRow.getData(MsgRow.CALL_REF) == null || msgRow.getData(MsgRow.CALL_REF).length() == 0)) {
				msgRow.setData(MsgRow.CALL_REF, _callRef);
				break;
			}
		}
	}

	/**
	 * process call reference after DLCX 
	 * 
	 * @param int iCount,count of search 
	 * @param int iDataArraySize 
	 * @param int iCurrentDLCX, row of DLCX ,
	 * @param String iEndpoint, Endpoint
	 * @param String _callRef, callref 
	 * @param Vector _dataVector, dataVector
	 */
	private void procAfterDLCX(int iCount, int iDataArraySize, int iCurrentDLCX, String iEndpoint,
			String _callRef, Vector _dataVector) {
		int i = 0, j = 0;
		String cmdParam = null;
		// Scans every row after iCount: each row of the endpoint whose body contains '/rel' or
		// '/rlc' gets the call reference if empty, and so does every row of the endpoint between
		// the DLCX and it. The scan does not stop at the first match.
		for (i = iCount + 1; i < iDataArraySize; i++) {
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			cmdParam = msgRow.getMsgBody();
			if (cmdParam == null)
				continue;
			if (msgRow.getEndPoint() == null)
				continue;
			if (((cmdParam.indexOf("/rel") >= 0) || (cmdParam.indexOf("/rlc") >= 0))
					&& (msgRow.getEndPoint().equals(iEndpoint))) {
				if (msgRow.getData(MsgRow.CALL_REF) == null || msgRow.getData(MsgRow.CALL_REF).length() == 0) {
					msgRow.setData(MsgRow.CALL_REF, _callRef);
					String seqNO = Integer.toString(msgRow.getSeqNO());
					// Proceed the call reference for corresponding 200 message
					procCallRefResponse(i, iDataArraySize, _callRef, seqNO, _dataVector);
				}
				// Backward to the DLCX command
				for (j = i - 1; j > iCurrentDLCX; j--) {
					MsgRow msgTempRow = (MsgRow) _dataVector.get(j);
					// Process the command with the same endpoint
					if ((msgTempRow.getEndPoint() != null)
							&& (msgTempRow.getEndPoint().equals(iEndpoint))) {
						String seqNO = Integer.toString(msgTempRow.getSeqNO());
						if (msgTempRow.getData(MsgRow.CALL_REF) == null || msgTempRow.getData(MsgRow.CALL_REF).length() == 0) {
							// Set the call reference
							msgTempRow.setData(MsgRow.CALL_REF, _callRef);
							// Proceed the call reference for corresponding 200 message
							procCallRefResponse(j, iDataArraySize, _callRef, seqNO, _dataVector);
						}
						continue;
					}
				}
				continue;
			}
		}
	}// end of procAfterDLCX method

	/**
	 * procDLCXNoCRCX Process DLCX without CRCX will come here the first loop is
	 * to find the DLCX then set the call reference backward and forward the
	 * second loop for response message
	 * 
	 * @param Vector _dataVector, dataVector
	 */
	private void procDLCXNoCRCX(Vector _dataVector) {
		// Initialize
		int dataSize = _dataVector.size() - 1;
		// dataSize here is the last index; it starts the backward walk, and one more is passed on
		// as the exclusive forward limit.
		int i = dataSize;

		// the first loop is to find the DLCX
		while (i >= 0) {
			updateProgressBar((float)(dataSize - i)/dataSize);
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			// DLCX command?
			if ((msgRow.getData(MsgRow.CMD_MSG) != null)
					&& (msgRow.getData(MsgRow.CMD_MSG).equals("DLCX"))) {
				// Each DLCX derives a call reference from its own call id the way procCallRef
				// does, or null when the call id is missing; only empty call references are
				// filled, so rows set by procCallRef keep theirs.
				// DLCX row
				int curDLCX = i;
				// Call ID
				String callID = msgRow.getCallID();
				String callRef = null;
				if (callID != null) {
					callRef = "0x" + callID.substring(Math.max(0, callID.length() - 4), callID.length()).toUpperCase();
				}
				// EndPoint
				String endpoint = msgRow.getEndPoint();
				// Go forward to search for the call reference
				procAfterDLCX(i, dataSize + 1, curDLCX, endpoint, callRef, _dataVector);

				// Go backward to search to the CRCX
				procBeforeDLCXNoCRCX(i, endpoint, callRef, _dataVector);
			}
			i--;
		} // end of while
	}// end of procDLCXNoCRCX

	/**
	 * process Call Ref 2
	 * 
	 * @param String callRef
	 * @return String
	 */
	private String procCallRef2(String _callRef) {
		// Flips the top bit of the first hex digit and keeps the rest: values 0 to 7 gain 8,
		// values 8 to 15 lose 8. Example: '1A2B' gives '9A2B' and 'C305' gives '4305'. The new
		// digit is lower case from Integer.toHexString; null or empty input returns '', and a
		// non-hex first character throws NumberFormatException.
		String CallRef2 = "";
		String digitStr = "";
		String digitStr2 = "";
		int iValue = 0;
		if ((_callRef != null) && (_callRef.length() != 0)) {
			digitStr = _callRef.substring(0, 1);
			digitStr2 = _callRef.substring(1);
			iValue = Integer.parseInt(digitStr, 16);

			if (iValue < 8) {
				CallRef2 = Integer.toHexString(iValue + 8) + digitStr2;
			} else {
				CallRef2 = Integer.toHexString(iValue - 8) + digitStr2;
			}
		}

		return CallRef2;
	}

	/**
	 * procBeforeDLCXNoCRCX Process the messages of the endpoint backward from
	 * a DLCX up to the CRCX, position of flow:
	 * (200 CRCX)<--(CRCX)<--(200 x_skinny)<--(x_skinny)<--(200 DLCX)<--(DLCX)
	 * 
	 * @param int _count, row of DLCX 
	 * @param String _endpoint, Endpoint 
	 * @param String _callRef, Callref
	 * @param Vector _dataVector, dataVector
	 */
	private void procBeforeDLCXNoCRCX(int _count, String _endpoint, String _callRef,
			Vector _dataVector) {
		// The row count, used as the exclusive limit for response searches.
		int dataSize = _dataVector.size();
		String endpoint = "";
		String seqNO = "";
		int i = _count - 1;

		// Walks back from the row before the DLCX, filling empty call references of the endpoint's
		// rows and their responses, and stops at the first CRCX of any endpoint after handling
		// that row.
		while (i >= 0) {
			MsgRow msgRow = (MsgRow) _dataVector.get(i);
			endpoint = msgRow.getEndPoint();
			if (endpoint != null && endpoint.equals(_endpoint)) {
				seqNO = Integer.toString(msgRow.getSeqNO());
				if (msgRow.getData(MsgRow.CALL_REF) == null || msgRow.getData(MsgRow.CALL_REF).length() == 0) {
					msgRow.setData(MsgRow.CALL_REF, _callRef);
					// Set call reference after 200 message
					procCallRefResponse(i, dataSize, _callRef, seqNO, _dataVector);
				}
			}
			// Find the CRCX command and terminate
			if (msgRow.getData(MsgRow.CMD_MSG) != null && msgRow.getData(MsgRow.CMD_MSG).equals("CRCX"))
				break;
			i--;
		}

	}// end of procBeforeDLCXNoCRCX method

	/**
	 * procedure of correlate ISDN endpoint and channel, searching forward
	 * 
	 * @param Vector _dataVector
	 */
	private void procISDNEdChal(Vector _dataVector) {
		int lArraySize = _dataVector.size();
		int lCount1 = 0;
		int lCount2 = 0;

		String callRef = "";
		String callRef2 = "";

		// callRef and callRef2 keep the most recent Q.931 or MGCP call reference without its
		// two-character prefix, plus its flipped-digit form: 0x1234 gives 1234 and 9234. A Q.931
		// row sets them itself just before its own search.
		while (lCount1 < lArraySize) {
			updateProgressBar((float)lCount1/lArraySize);
			
			MsgRow msgRow = (MsgRow) _dataVector.get(lCount1);
			// Get the Call Reference
			if (msgRow.getData(MsgRow.PROTOCOL) != null && msgRow.getData(MsgRow.CALL_REF) != null && msgRow.getData(MsgRow.CALL_REF).length() > 2) {
				if (msgRow.getData(MsgRow.PROTOCOL).equals("Q.931") || msgRow.getData(MsgRow.PROTOCOL).equals("MGCP")) {
					callRef = msgRow.getData(MsgRow.CALL_REF).substring(2, msgRow.getData(MsgRow.CALL_REF).length());
					callRef2 = procCallRef2(callRef);
				}
			}
			// Q.931 message?
			if (msgRow.getData(MsgRow.PROTOCOL) != null && msgRow.getData(MsgRow.PROTOCOL).equals("Q.931")) {
				// Searches forward for the first row that has a channel and whose call reference
				// contains either form as a substring; that row's endpoint and channel are copied
				// onto the Q.931 row, replacing any it had.
				lCount2 = lCount1 + 1;
				// Find for endpoint and channel in the forward messages
				while (lCount2 < lArraySize) {
					// Only while the message has a Call Reference
					if (msgRow.getData(MsgRow.CALL_REF) != null
							&& msgRow.getData(MsgRow.CALL_REF).trim().length() != 0) {
						MsgRow tempMsgRow = (MsgRow) _dataVector.get(lCount2);
						// Compare the call reference and channel
						if (tempMsgRow.getData(MsgRow.CALL_REF) != null
								&& tempMsgRow.getData(MsgRow.CHANNEL) != null
								&& (tempMsgRow.getData(MsgRow.CALL_REF).indexOf(callRef) >= 0
										|| tempMsgRow.getData(MsgRow.CALL_REF).indexOf(callRef2) >= 0)) {
							String tempEndpoint = tempMsgRow.getEndPoint();
							String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
							// Set End point and Channel info
							msgRow.setEndPoint(tempEndpoint);
							msgRow.setData(MsgRow.CHANNEL, tempChannel);
							break;
						}
					} else {
						break; // finished process
					}
					lCount2++;
				}

			}// isChalStart
			lCount1++;
			continue;
		}// while
	}// end of procISDNEdChal method

	/**
	 * procedure of correlate ISDN endpoint and channel, searching backward
	 * 
	 * @param Vector _dataVector
	 */
	private void procISDNRevChal(Vector _dataVector) {
		int lArraySize = _dataVector.size();
		int lCount1 = lArraySize - 1;
		int lCount2 = 0;
		String callRef = "";
		String callRef2 = "";
		while (lCount1 >= 0) {
			updateProgressBar((float)(lArraySize - lCount1) / lArraySize);
			MsgRow msgRow = (MsgRow) _dataVector.get(lCount1);
			// Get the Call Reference
			if (msgRow.getData(MsgRow.PROTOCOL) != null && msgRow.getData(MsgRow.CALL_REF) != null && msgRow.getData(MsgRow.CALL_REF).length() > 2) {
				if (msgRow.getData(MsgRow.PROTOCOL).equals("Q.931") || msgRow.getData(MsgRow.PROTOCOL).equals("MGCP")) {
					callRef = msgRow.getData(MsgRow.CALL_REF).substring(2, msgRow.getData(MsgRow.CALL_REF).length());
					callRef2 = procCallRef2(callRef);
				}
			}

			// Q.931 message?
			if (msgRow.getData(MsgRow.PROTOCOL) != null && msgRow.getData(MsgRow.PROTOCOL).equals("Q.931")) {
				// Same match, searched backward; since this pass runs after procISDNEdChal, a
				// match found here replaces the forward one.
				lCount2 = lCount1 - 1;
				// find for endpoint and channel in the previous messages
				while (lCount2 >= 0) {
					if (msgRow.getData(MsgRow.CALL_REF) != null
							&& msgRow.getData(MsgRow.CALL_REF).trim().length() != 0) {
						MsgRow tempMsgRow = (MsgRow) _dataVector.get(lCount2);
						// Compare the call reference and channel
						if (tempMsgRow.getData(MsgRow.CALL_REF) != null
								&& tempMsgRow.getData(MsgRow.CHANNEL) != null
								&& (tempMsgRow.getData(MsgRow.CALL_REF).indexOf(callRef) >= 0
										|| tempMsgRow.getData(MsgRow.CALL_REF).indexOf(callRef2) >= 0)) {
							String tempEndpoint = tempMsgRow.getEndPoint();
							String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
							// Set End point and Chanel info
							msgRow.setEndPoint(tempEndpoint);
							msgRow.setData(MsgRow.CHANNEL, tempChannel);
							break;
						}
					} else {
						break; // finished process
					}
					lCount2--;
				}

			}// isChalStart
			lCount1--;
			continue;
		}// while
	}// end of procISDNRevChal method

	/**
	 * procdure of correlation the MsgRows and MsgAdditional information
	 * 
	 * @param _dataVector
	 */
	private void procCorrelationInfo(Vector _dataVector) {
		// size of dataVector
		int lArraySize = _dataVector.size();
		int lCount1 = 0;

		//MsgRow - correlation information
		while (lCount1 < lArraySize) {
			updateProgressBar((float)lCount1 / lArraySize);
			
			MsgRow msgRow = (MsgRow) _dataVector.get(lCount1);
			// Rows are joined with SDL signal data through the major line number; CT and gateway
			// IP (column 3) are replaced whenever the data has them, but a channel only fills an
			// empty column 7.
			String majorLineNum = msgRow.getMajorLineNum();
			// check if correlation infor exists
			if (majorLineNum != null) {
				CorrelationInfo info = (CorrelationInfo) lineNumCorrelationInfoMap.get(majorLineNum);
				if (info != null) {

					// CT
					if (info.getCT() != null && !(info.getCT().equals(""))) {
						msgRow.setCT(info.getCT());
					}

					//GW information
					if (info.getGWIP() != null && !(info.getGWIP().equals(""))) {
						msgRow.setData(MsgRow.GWIP, info.getGWIP());
					}
					//Channel Information
					if (info.getChannel() != null && !(info.getChannel().equals(""))
							&& (msgRow.getData(MsgRow.CHANNEL) == null 
							|| msgRow.getData(MsgRow.CHANNEL).length() == 0)) {
						msgRow.setData(MsgRow.CHANNEL, info.getChannel());
					}
				}
			}
			lCount1++;
		} // while
	}// end of procCorrelationInfo method

	private void jbInit() throws Exception {

	}

	/**
	 * Parser units and the classifying engine are built with the instance; the line counter starts
	 * at 0 for each file.
	 */
	public MainParser() {
		//Initialization
		msgLineNumber = 0;
		isSupdMsg = false;
		isReadAhead = false;

		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Date from the last header line seen; it is empty from the start of parseFiles until a header
	 * line is parsed.
	 */
	public static String getDateFromHeader() {
		return headerDateString;
	}

	/**
	 * Static trace version: null selects the end-marker joining rules in parseFiles and skips
	 * procCorrelationInfo.
	 */
	public static String getTraceVersion() {
		return headerTraceVersion;
	}
}

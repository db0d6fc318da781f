package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

class DropHandler extends DropTargetAdapter {

	/**
	 * The VltMainPanel that receives the dropped files
	 */
	VltMainPanel adaptee;

	/**
	 * This is the DropHandler Constructor
	 * @param _adaptee VltMainPanel
	 */
	DropHandler(VltMainPanel _adaptee) {
		adaptee = _adaptee;
	}

	/**
	 * This overrides the drop method for the drag and drop action.
	 * @param dtde DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();

			// Flavors are tried in the order the source lists them; both handled branches return,
			// so later flavors are never read.
			for (int i = 0; i < flavors.length; i++) {
				Vector fileVector = new Vector();

				if (flavors[i].isFlavorJavaFileListType()) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					List fileList = (List) tr.getTransferData(flavors[i]);
					int k = fileList.size();

					for (int j = 0; j < k; j++) {
						String fileName = fileList.get(j).toString();
						File file = new File(fileName);

						// Example: an existing "a.log" is kept, while "a.LOG" or a directory named
						// "x.txt" fails, since the suffix test is case-sensitive and isFile
						// excludes directories.
						if ((fileName.endsWith(".txt") || fileName.endsWith(".log")) && file.isFile()) {
							fileVector.add(file);
						} else {
							adaptee.showErrorOnStatusBar("File type is not supported");
							// Clearing and nulling the vector makes sure no partial batch is
							// handed on, and break stops checking the remaining names.
							fileVector.removeAllElements();
							fileVector = null;
							break;
						}
					}

					// Completion is signalled before the panel handles the files, so the drag
					// source is not kept waiting on that work.
					dtde.dropComplete(true);

					if (fileVector != null) {
						adaptee.dndPreAction(fileVector);
					}

					return;
				} else if (flavors[i].isFlavorSerializedObjectType()) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					Object o = tr.getTransferData(flavors[i]);
					String objectFiles = o.toString();

					if (objectFiles.indexOf("file") != -1) {
						String files = objectFiles.replaceAll("file://", "");
						StringTokenizer st = new StringTokenizer(files, "\r\n");
						System.out.println(st.countTokens());

						while (st.hasMoreTokens()) {
							String fileName = st.nextToken();
							File file = new File(fileName);

							if ((fileName.endsWith(".txt") || fileName.endsWith(".log")) && file.isFile()) {
								fileVector.add(file);
							} else {
								adaptee.showErrorOnStatusBar("File type is not supported");
								fileVector.removeAllElements();
								fileVector = null;
								break;
							}
						}
					} else {
						adaptee.showErrorOnStatusBar("File type is not supported");
						fileVector = null;
					}

					dtde.dropComplete(true);

					if (fileVector != null) {
						adaptee.dndPreAction(fileVector);
					}

					return;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a failed cast of the transfer data, is logged and the drop
			// rejected.
			VltDebug.log(VltDebug.T_DEBUG, e.getMessage());
			dtde.rejectDrop();
		}
	}
}

/*
 * Shows one editable text in an internal frame with File, Edit and Options menus, and routes each
 * menu choice through actionPerformed by comparing the chosen item's label. Store, version and
 * close actions pass the window's uid and the current text to main.su and main.sc, so setUid must
 * be called before any of them is used. Each action writes the frame's current size into
 * main.ifWidth and main.ifHeight, and the constructor reads those fields to size the next window.
 * Font family and size are kept in separate fields so that either can be changed alone.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class srcEditorWindow extends JInternalFrame implements ActionListener  {
    ocApp main;
    /**
     * myFont is always rebuilt from font and size together in plain style, and both fields start
     * at Courier 12 to match it.
     */
    Font myFont = new Font("Courier", Font.PLAIN, 12);
    String font = new String("Courier");
    int size = 12;
    JTextArea textArea;
    /**
     * Key passed to every main.su and main.sc call, which stays 0 until setUid is called.
     */
    private int uid;

    public srcEditorWindow(int x, int y, String text, String file, ocApp main)
    {
	super();
	this.main = main;
	createMenuSystem();
	setPreferredSize(new Dimension(200, 200));
	// The real size comes from the size stored by the last action in any editor window, while 200
	// by 200 is only the preferred size.
	setSize(main.ifWidth, main.ifHeight);
	setVisible(true);
	setResizable(true);
	setMaximizable(true);
	setIconifiable(false);
	setLocation(x, y);
	setTitle(text);
	// The file argument becomes the initial text of the area, and the text argument became the
	// window title above.
	textArea = new JTextArea(file);
	textArea.setTabSize(4);
	textArea.setFont(myFont);
	JScrollPane scroll = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	scroll.setPreferredSize(new Dimension(400, 400));
	getContentPane().add(scroll);
    }

    public void setUid(int uid) { this.uid = uid; }

    public int getUid() { return uid; }
    
    public void createMenuSystem()
    {
	JMenuBar bar = new JMenuBar();
	setJMenuBar(bar);
	// Labels come from main.lang.s by index, and actionPerformed matches items by these same
	// strings, so a label changed here must stay equal to the one compared there.
	JMenu menu = new JMenu(main.lang.s[103]);
	JMenu menu3, menu2, menu4;
	JMenuItem item;
	menu.setMnemonic(KeyEvent.VK_F);
	bar.add(menu);
	item = new JMenuItem(main.lang.s[163]);
	item.setToolTipText(main.lang.s[164]);
	item.setMnemonic(KeyEvent.VK_S);
	item.addActionListener(this);
 	menu.add(item);
	item = new JMenuItem(main.lang.s[161]);
	item.setToolTipText(main.lang.s[162]);
	item.setMnemonic(KeyEvent.VK_U);
	item.addActionListener(this);
 	menu.add(item);
	item = new JMenuItem(main.lang.s[159]);
	item.setToolTipText(main.lang.s[160]);
	item.setMnemonic(KeyEvent.VK_V);
	item.addActionListener(this);
 	menu.add(item);
	menu.addSeparator();
	item = new JMenuItem(main.lang.s[157]);
	item.setToolTipText(main.lang.s[158]);
	item.setMnemonic(KeyEvent.VK_C);
	item.addActionListener(this);
 	menu.add(item);
	item = new JMenuItem(main.lang.s[155]);
	item.setToolTipText(main.lang.s[156]);
	item.setMnemonic(KeyEvent.VK_V);
	item.addActionListener(this);
 	menu.add(item);
	menu.addSeparator();
	item = new JMenuItem(main.lang.s[153]);
	item.setToolTipText(main.lang.s[154]);
	item.setMnemonic(KeyEvent.VK_D);
	item.addActionListener(this);
 	menu.add(item);
	menu2 = new JMenu(main.lang.s[152]);
	menu2.setMnemonic(KeyEvent.VK_E);
	bar.add(menu2);
	item = new JMenuItem(main.lang.s[151]);
	item.setMnemonic(KeyEvent.VK_C);
	item.addActionListener(this);
	menu2.add(item);
	item = new JMenuItem(main.lang.s[150]);
	item.setMnemonic(KeyEvent.VK_T);
	item.addActionListener(this);
	menu2.add(item);
	item = new JMenuItem(main.lang.s[149]);
	item.setMnemonic(KeyEvent.VK_P);
	item.addActionListener(this);
	menu2.add(item);
	item = new JMenuItem(main.lang.s[148]);
	item.setMnemonic(KeyEvent.VK_A);
	item.addActionListener(this);
	menu2.add(item);
	menu4 = new JMenu(main.lang.s[147]);
	menu4.setMnemonic(KeyEvent.VK_O);
	bar.add(menu4);
	menu3 = new JMenu(main.lang.s[146]);
	menu3.setMnemonic(KeyEvent.VK_F);
	// Size and family labels are fixed rather than taken from main.lang.s, and actionPerformed
	// compares them literally.
	item = new JMenuItem("8");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("10");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("12");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("14");
	item.addActionListener(this);
	menu3.add(item);
	menu4.add(menu3);
	menu3 = new JMenu(main.lang.s[145]);
	menu3.setMnemonic(KeyEvent.VK_F);
	item = new JMenuItem("Courier");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("Arial");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("Times New Roman");
	item.addActionListener(this);
	menu3.add(item);
	item = new JMenuItem("Verdana");
	item.addActionListener(this);
	menu3.add(item);
	menu4.add(menu3);
    }
    
    public void actionPerformed(ActionEvent e)
    {
	JMenuItem source = (JMenuItem)(e.getSource());
	// Any menu choice stores this window's current size, so the next window opens at it: a window
	// resized to 500 by 300 makes the next one open at 500 by 300.
	main.ifWidth = this.getWidth();
	main.ifHeight = this.getHeight();
	if (source.getText().equals(main.lang.s[161]))
	{
	    main.su.saveFile(uid, textArea.getText(), false);
	}
	// Closing steps run in a fixed order: the text is saved, the file unlocked, the positions
	// decremented, the frame closed, and the uid removed through removeSEW last.
	if (source.getText().equals(main.lang.s[157]))
	{
	    main.su.saveFile(uid, textArea.getText(), false);
	    main.sc.unlockFile(uid);
	    main.su.decXPos();
	    main.su.decYPos();
	    // A veto of the close is ignored, and removeSEW still runs afterwards.
	    try { this.setClosed(true); } catch (PropertyVetoException e2) { }
	    main.su.removeSEW(uid);	    
	}
	// Same steps as the branch above, with the version incremented after saving and before
	// unlocking.
	if (source.getText().equals(main.lang.s[155]))
	{
	    main.su.saveFile(uid, textArea.getText(), false);
	    main.sc.incrementVersion(uid);
	    main.sc.unlockFile(uid);
	    main.su.decXPos();
	    main.su.decYPos();
	    try { this.setClosed(true); } catch (PropertyVetoException e2) { }
	    main.su.removeSEW(uid);	    
	}
	// Saves and increments the version without unlocking or closing the window.
	if (source.getText().equals(main.lang.s[159]))
	{
	    main.su.saveFile(uid, textArea.getText(), false);
	    main.sc.incrementVersion(uid);
	}
	// Discards the edits: nothing is saved before unlocking and closing.
	if (source.getText().equals(main.lang.s[153]))
	{
	    main.sc.unlockFile(uid);
	    main.su.decXPos();
	    main.su.decYPos();
	    try { this.setClosed(true); } catch (PropertyVetoException e2) { }
	    main.su.removeSEW(uid);	    
	}
	if (source.getText().equals(main.lang.s[151]))
	{
	    textArea.copy();
	}
	if (source.getText().equals(main.lang.s[150]))
	{
	    textArea.cut();
	}
	if (source.getText().equals(main.lang.s[149]))
	{
	    textArea.paste();
	}
	if (source.getText().equals(main.lang.s[148]))
	{
	    textArea.selectAll();
	}
	if (source.getText().equals(main.lang.s[163]))
	{
	    // Writes the text to any file the user picks, apart from saveFile and the uid.
	    JFileChooser savefc = new JFileChooser();
	    int returnVal = savefc.showSaveDialog(this);
	    if (returnVal == JFileChooser.APPROVE_OPTION)
	    {
		try {
		    File file = savefc.getSelectedFile();
		    FileWriter fw = new FileWriter(file);
		    PrintWriter out = new PrintWriter(fw, true);
		    // selectAll moves the caret, so its position is kept and restored after writing. The
		    // whole text is written, which is empty rather than null for an empty area.
		    int caret = textArea.getCaretPosition();
		    textArea.selectAll();
		    out.print(textArea.getText());
		    out.flush();
		    out.close();
		    fw.close();
		    textArea.setCaretPosition(caret);
		    // PrintWriter keeps a failed write to itself: it is shown like a failed open
		    if (out.checkError()) throw new IOException(file.toString());
		}
		catch (IOException iox) { main.su.showMessage("File Error", "Error", JOptionPane.ERROR_MESSAGE); }
	    }
	}
	/* Font options */
	if (source.getText().equals("8"))
	{
	    // Each size item keeps the current family: after Arial and then 14, the area shows plain
	    // Arial at 14.
	    size = 8;
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("10"))
	{
	    size = 10;
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("12"))
	{
	    size = 12;
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("14"))
	{
	    size = 14;
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	// Each family item keeps the current size, so choosing Verdana at size 10 gives plain Verdana
	// 10.
	if (source.getText().equals("Arial"))
	{
	    font = new String("Arial");
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("Courier"))
	{
	    font = new String("Courier");
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("Times New Roman"))
	{
	    font = new String("Times New Roman");
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
	if (source.getText().equals("Verdana"))
	{
	    font = new String("Verdana");
	    myFont = new Font(font, Font.PLAIN, size);
	    textArea.setFont(myFont);	    
	}
    }
}

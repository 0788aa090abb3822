import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows what the server knows of a file, with its comments, which can be saved.
 */
public class fileInfoDialog extends JDialog implements ActionListener {

	static String[] LABELS = {"Directory", "Version", "Created", "Modified",
							  "Created By", "Access Count", "Locked By"};
	JTextArea commentArea = new JTextArea();
	private int uid;
	ocApp main;

	/**
	 * @param info the fields of FINFO: directory, version, created, modified,
	 * created by, access count and locked by
	 */
	public fileInfoDialog(String name, String[] info, int uid, ocApp main) {
		this.uid = uid;
		this.main = main;
		setTitle(main.lang.s[101] + " " + name);
		Container cp = getContentPane();
		cp.setLayout(null);
		for (int i = 0; i < LABELS.length && i < info.length; i++) {
			JLabel label = new JLabel(LABELS[i]);
			label.setBounds(10, 10 + i * 25, 100, 25);
			cp.add(label);
			label = new JLabel(info[i]);
			label.setBounds(120, 10 + i * 25, 260, 25);
			cp.add(label);
		}
		JLabel label = new JLabel(main.lang.s[142]);
		label.setBounds(10, 190, 100, 25);
		cp.add(label);
		JScrollPane scroll = new JScrollPane(commentArea);
		scroll.setBounds(10, 215, 370, 120);
		cp.add(scroll);

		JButton save = new JButton(main.lang.s[110]);
		save.setBounds(10, 345, 100, 25);
		save.addActionListener(this);
		cp.add(save);
		JButton close = new JButton(main.lang.s[112]);
		close.setBounds(280, 345, 100, 25);
		close.addActionListener(this);
		cp.add(close);
	}

	public int getUid() {
		return uid;
	}

	public void actionPerformed(ActionEvent e) {
		if (((JButton) e.getSource()).getText().equals(main.lang.s[110])) {
			//One line of comments after another, each followed by |||
			StringTokenizer st = new StringTokenizer(commentArea.getText(), "\n");
			String comm = "";
			while (st.hasMoreTokens())
				comm += st.nextToken() + "|||";
			main.sc.setComments(uid, comm);
		}
		setVisible(false);
	}
}


import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives ocApp the way a user does, against the test server: menus, dialogs, buttons and the tree.
 */
class ocAppDriver {
  static final File HOME = new File(System.getProperty("user.home"));
  static final File SETTINGS = new File(HOME, "ocApp.ini");

  ocApp app;

  /** Writes the settings file for the test server (unless the language is null) and starts the client as its main does. */
  static ocAppDriver start(String language, String... args) throws Exception {
    ocsTestServer.start();
    HOME.mkdirs();
    if (language != null)
      try (FileWriter w = new FileWriter(SETTINGS)) {
        w.write("demo\ndemogroup\nlocalhost\n" + ocsTestServer.OCSPORT + "\n" + ocsTestServer.CONNECTIONPORT + "\n" + language + "\n");
      }
    ocAppDriver d = new ocAppDriver();
    List<Window> before = List.of(Window.getWindows());
    SwingUtilities.invokeAndWait(() -> ocApp.main(args));
    d.app = (ocApp) waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof ocApp && !before.contains(w)) return w;
      return null;
    });
    return d;
  }

  /** Starts a client and logs in to the group as the user with the password PASSWORD. */
  static ocAppDriver login(String user, String group) throws Exception {
    ocAppDriver d = start("en");
    d.menu(d.app.lang.s[181]);
    loginDialog login = (loginDialog) d.dialog(d.app.lang.s[181] + " ");
    on(() -> {
      login.login.setText(user);
      login.group.setText(group);
    });
    d.press(login, d.app.lang.s[181]);
    waitFor(() -> d.app.connected && d.node("root") != null ? true : null);
    if (!"0".equals(ocsTestServer.query("SELECT COUNT(*) FROM tasks WHERE grp=? AND assignto=? AND completeDate='0000-00-00'", group, user)))
      message(d.app.lang.s[1]);
    return d;
  }

  static ocAppDriver login(String user) throws Exception {
    return login(user, "demogroup");
  }

  /** Types a line into the console. */
  void type(String line) throws Exception {
    on(() -> {
      app.cc.textField.setText(line);
      app.cc.textField.postActionEvent();
    });
  }

  /** An internal frame of the desktop whose title starts with the text. */
  JInternalFrame frame(String title) throws Exception {
    return waitFor(() -> {
      for (JInternalFrame f : app.desktop.getAllFrames())
        if (f.getTitle().startsWith(title)) return f;
      return null;
    });
  }

  static <T> T waitFor(Callable<T> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      T value = condition.call();
      if (value != null) return value;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }

  static void on(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Clicks a button later, on the event thread, as a user does, so that modal dialogs do not block the test. */
  static void click(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Chooses a menu item of the main window by its text. */
  void menu(String text) throws Exception {
    click(find(app.getJMenuBar(), JMenuItem.class, text));
  }

  /** A visible dialog whose title starts with the text. */
  static JDialog dialog(String title) throws Exception {
    return waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && ((Dialog) w).getTitle().startsWith(title)) return (JDialog) w;
      return null;
    });
  }

  /** A visible window of the type. */
  static <T> T window(Class<T> type) throws Exception {
    return waitFor(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      return null;
    });
  }

  /** The message of a visible option pane with the title, which is then closed with its first button. */
  static String message(String title) throws Exception {
    JDialog d = dialog(title);
    JOptionPane pane = find(d, JOptionPane.class, null);
    String text = String.valueOf(pane.getMessage());
    click(find(d, AbstractButton.class, null));
    waitFor(() -> d.isShowing() ? null : true);
    return text;
  }

  /** Answers a yes/no question with Yes. */
  static void yes(String title) throws Exception {
    press(dialog(title), "Yes");
  }

  static void press(Container c, String text) {
    click(find(c, AbstractButton.class, text));
  }

  /** The first component of the type (with the text, for buttons and menu items) inside the container. */
  static <T> T find(Container c, Class<T> type, String text) {
    List<T> all = all(c, type);
    for (T t : all)
      if (text == null || (t instanceof AbstractButton && text.equals(((AbstractButton) t).getText())))
        return t;
    throw new AssertionError("no " + type.getSimpleName() + " " + text);
  }

  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
    for (Component child : children) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  /** The tree node that shows the entry with the name, or null. */
  DefaultMutableTreeNode node(String name) {
    Enumeration e = app.tf.rootNode.breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (n.getUserObject().toString().equals(name)) return n;
    }
    return null;
  }

  /** Waits until no REFRESH has been rebuilding the tree for a while, so that its nodes stay. */
  void settle() throws Exception {
    long[] quiet = {System.currentTimeMillis()};
    waitFor(() -> {
      if (!app.tf.notRefresh) quiet[0] = System.currentTimeMillis();
      return System.currentTimeMillis() - quiet[0] > 500 ? true : null;
    });
  }

  /** Selects an entry of the tree, right-clicks it and chooses the item of its pop-up menu. */
  void popup(String entry, String item) throws Exception {
    settle();
    DefaultMutableTreeNode n = waitFor(() -> node(entry));
    on(() -> {
      app.tf.tree.setSelectionPath(new TreePath(n.getPath()));
      app.tf.mousePressed(new MouseEvent(app.tf.tree, MouseEvent.MOUSE_PRESSED, 0,
          MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
    });
    Field f = treeFrame.class.getDeclaredField("popup");
    f.setAccessible(true);
    JPopupMenu popup = (JPopupMenu) f.get(app.tf);
    on(() -> popup.setVisible(false));
    click(find(popup, JMenuItem.class, item));
  }

  /** Chooses an item of an editor window's menus. */
  void editorMenu(srcEditorWindow e, String text) {
    click(find(e.getJMenuBar(), JMenuItem.class, text));
  }

  /** Double-clicks a file of the tree with the left button, once the tree shows it unlocked. */
  void doubleClick(String entry) throws Exception {
    settle();
    DefaultMutableTreeNode n = waitFor(() -> node(entry) != null && !((fileObj) node(entry).getUserObject()).isLocked() ? node(entry) : null);
    on(() -> {
      java.awt.Rectangle r = app.tf.tree.getPathBounds(new TreePath(n.getPath()));
      app.tf.tree.setSelectionPath(new TreePath(n.getPath()));
      app.tf.mousePressed(new MouseEvent(app.tf.tree, MouseEvent.MOUSE_PRESSED, 0,
          MouseEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    });
  }

  /** The editor window of the file, once it is open. */
  srcEditorWindow editor(int uid) throws Exception {
    return waitFor(() -> {
      for (Object o : new ArrayList<Object>(app.sewVector))
        if (((srcEditorWindow) o).getUid() == uid) return (srcEditorWindow) o;
      return null;
    });
  }

  void close() throws Exception {
    on(() -> {
      app.sc.disconnect();
      app.dispose();
    });
  }
}

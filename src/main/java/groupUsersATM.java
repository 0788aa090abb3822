/*
 * Holds the member rows as a growing array of arrays, starting with one placeholder so that row 0
 * always exists to give the column classes.
 */
import javax.swing.table.AbstractTableModel;

/**
 * The table model of the Group Members window.
 */
public class groupUsersATM extends AbstractTableModel {
    String[] columnNames = { "Username", "Level", "UID", "Enabled" };

    /**
     * A placeholder row, which the first member replaces.
     */
    Object data[][] = { { "", "", "", new Boolean(true) } };

    public int getColumnCount() { return columnNames.length; }
    public int getRowCount() { return data.length; }

    public void addRow(Object[] n)
    {
	// Row 0 with an empty username counts as the placeholder, so the first add makes a one-row
	// array over it; after that, each add copies every row into an array one longer.
	int rows = ((String)data[0][0]).equals("") ? 0 : data.length;
	Object[][] temp = new Object[rows + 1][];
	System.arraycopy(data, 0, temp, 0, rows);
	temp[rows] = n;
	data = temp;
    }

    public String getColumnName(int col) { return columnNames[col]; }

    public Object getValueAt(int row, int col) { return data[row][col]; }

    public Class getColumnClass(int column) { return getValueAt(0, column).getClass(); }
}

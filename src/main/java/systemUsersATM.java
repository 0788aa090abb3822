/*
 * Table model with seven columns whose headings come from main.lang.s, apart from a literal "UID".
 * Rows live in one array that addRow grows by copying.
 */
import javax.swing.table.AbstractTableModel;

public class systemUsersATM extends AbstractTableModel {
    String[] columnNames = new String[7];

    public systemUsersATM(ocApp main)
    {
	columnNames[0] = main.lang.s[139];
	columnNames[1] = main.lang.s[140];
	columnNames[2] = main.lang.s[141];
	columnNames[3] = main.lang.s[142];
	columnNames[4] = "UID";
	columnNames[5] = main.lang.s[143];
	columnNames[6] = main.lang.s[144];
    }

    /**
     * Two placeholder rows keep getColumnClass working on an empty table: columns 5 and 6 report
     * Boolean, the rest String.
     */
    Object data[][] = {
	{ "", "", "", "", "", new Boolean(false), new Boolean(false) },
	{ "", "", "", "", "", new Boolean(false), new Boolean(false) },
    };

    public int getColumnCount() { return columnNames.length; }
    public int getRowCount() { return data.length; }

    public void addRow(Object[] n)
    {
	Object[][] temp;
	// An empty first cell marks placeholders: the first addRow replaces both with one row and
	// later calls append, so 2 placeholders become 1 row, then 2 rows.
	String tb = (String)data[0][0];
	if (!tb.equals(""))
	{
	    temp = new Object[getRowCount()+1][getColumnCount()];
	    for (int i=0; i < data.length; i++)
	    {
		System.arraycopy(data[i], 0, temp[i], 0, data[i].length);
	    }
	    System.arraycopy(n, 0, temp[getRowCount()], 0, n.length);
	}
	else
	{
	    temp = new Object[1][getColumnCount()];
	    System.arraycopy(n, 0, temp[0], 0, n.length);
	}
	data = temp;
    }

    public String getColumnName(int col) { return columnNames[col]; }

    public Object getValueAt(int row, int col) { return data[row][col]; }
    
    public Class getColumnClass(int column) { return getValueAt(0, column).getClass(); }
}

package de.lorronix.inf.ti.raven.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Grid-style textual representation of a table.
 */
public final class TextTable {

    private static final String VERT = "|";
    private static final String HORZ = "=";
    private static final String CONN = "#";

    private enum Alignment {
        left, center, right
    }

    /**
     * cells is indexed by original column. columns groups cell indices, and after a span one group
     * covers several cells. Rendering works on groups.
     */
    private class Row {
        // Cells and the groups of cell indices spanned into each column
        private List<Cell> cells = new LinkedList<Cell>();
        private List<Set<Integer>> columns = new ArrayList<Set<Integer>>();

        // Current height (max #lines among cells)
        private int height = 0;

        public Row() {
        }

        public Cell getCell(int i) {
            return cells.get(i);
        }

        /**
         * Counts groups, so after a span this is smaller than the number of cells.
         */
        public int getCellCount() {
            return columns.size();
        }

        public void addContent(String content, int column) {
            // Pads with empty single-cell groups so that the requested column exists.
            for (int i = cells.size(); i <= column; ++i) {
                cells.add(new Cell());
                Set<Integer> set = new HashSet<Integer>();
                set.add(i);
                columns.add(set);
            }

            Cell cell = getCell(column);
            cell.add(content);

            height = Math.max(height, cell.lines());
        }

        /**
         * from and to are group indices. Removing index from+1 each time works because the list
         * shifts left: span(1,3) on four groups gives {0},{1,2,3}.
         */
        public void addColumnSpan(int from, int to) {
            if (from < 0 || from >= to || to >= getCellCount())
                throw new IllegalArgumentException("Invalid range for column span");

            for (int i = from + 1; i <= to; ++i) {
                // Union columns
                Set<Integer> set = columns.remove(from + 1);
                columns.get(from).addAll(set);

                // Set all cells to alignment of first
                for (int j : set)
                    getCell(j).align = getCell(from).align;
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < height; ++i) {
                // Vertical border left
                builder.append(TextTable.this.vert);
                for (int j = 0; j < getCellCount(); ++j) {
                    // Padded content
                    builder.append(" ");

                    int width = getCellWidth(j);
                    String content = getCellContent(j, i);
                    switch (getAlignment(j)) {
                    case left:
                        builder.append(content);
                        builder.append(getSpacing(width - content.length()));
                        break;
                    case center:
                        // The odd extra space goes left: len 5 gives 3 left and 2 right.
                        int len = width - content.length();
                        int right = len / 2;
                        int left = len - right;

                        builder.append(getSpacing(left));
                        builder.append(content);
                        builder.append(getSpacing(right));
                        break;
                    case right:
                        builder.append(getSpacing(width - content.length()));
                        builder.append(content);
                        break;
                    }

                    // Vertical border after each cell (incl. last)
                    builder.append(TextTable.this.vert);
                }
                builder.append("\n");
            }

            return builder.toString();
        }

        /**
         * After addColumnSpan, every cell in a group has the same alignment, so any member will
         * do.
         */
        private Alignment getAlignment(int column) {
            for (int i : columns.get(column))
                return getCell(i).align; // First alignment suffices

            return Alignment.left;
        }

        /**
         * Each cell contributes its line plus a space. Cells with fewer lines contribute only the
         * space.
         */
        private String getCellContent(int column, int line) {
            StringBuilder builder = new StringBuilder();
            for (int i : columns.get(column)) {
                Cell cell = getCell(i);

                if (line < cell.lines())
                    builder.append(cell.getLine(line));
                builder.append(" ");
            }

            return builder.toString();
        }

        private int getCellWidth(int i) {
            // A spanned cell takes exactly the room of its separate columns. A single column
            // renders as " "+(w+1)+"|" (w+3 chars). Widths 3 and 5 give 6-2+8=12, i.e. 14 chars
            // with the padding and border.
            int width = columns.get(i).size() * 3 - 2;
            for (int j : columns.get(i))
                width += TextTable.this.columnWidth.get(j);

            return width;
        }

        private int getMinimumCellWidth(int i) {
            // The sum of the cell widths plus one separating space between cells.
            int width = columns.get(i).size() - 1; // Count padding
            for (int j : columns.get(i))
                width += cells.get(j).width;

            return width;
        }

        /**
         * Negative widths throw, so content must never exceed its cell width.
         */
        private String getSpacing(int width) {
            char[] temp = new char[width];
            Arrays.fill(temp, ' ');
            return String.valueOf(temp);
        }
    }

    private class Cell {
        // Content
        private List<String> content = new LinkedList<String>();
        private Alignment align = Alignment.left;

        // Current width (max length of content)
        private int width;

        public Cell() {
        }

        /**
         * Adding "" reserves a line that the next add replaces: "a", "", "b" gives ["a","b"].
         */
        public void add(String content) {
            // Overwrite a trailing empty line
            if (this.content.size() != 0 && getLine(this.content.size() - 1).isEmpty())
                this.content.set(this.content.size() - 1, content);
            else
                this.content.add(content);
            width = Math.max(width, content.length());
        }

        public int lines() {
            return content.size();
        }

        public String getLine(int i) {
            if (i < 0 || i >= content.size())
                throw new IllegalArgumentException("The index is out of bounds.");
            return content.get(i);
        }
    }

    private Row header;
    private List<Row> rows = new ArrayList<Row>();
    /**
     * One more than the highest column index used by the header or any row.
     */
    private int columns;
    /**
     * Indexed by original column: the longest content seen in that column.
     */
    private List<Integer> columnWidth = new ArrayList<Integer>();

    private String vert;
    private String horz;
    private String conn;

    public TextTable() {
        this.header = new Row();

        this.vert = VERT;
        this.horz = HORZ;
        this.conn = CONN;
    }

    /**
     * Creates texttable with own character representation for grid drawing
     * 
     * @param vertical
     *            the character representation for vertical values
     * @param horizontal
     *            the character representation for horizontal values
     * @param conjunction
     *            the character representation for conjunction values (junction
     *            points in the table)
     */
    public TextTable(char vertical, char horizontal, char conjunction) {
        this();

        this.vert = String.valueOf(vertical);
        this.horz = String.valueOf(horizontal);
        this.conn = String.valueOf(conjunction);
    }

    /**
     * Adds column to header row
     * 
     * @param content
     *            Content
     */
    public void addHeader(Object content) {
        // Uses the header's cell count as the next index, which after a span is above its group
        // count.
        addHeader(header.cells.size(), content);
    }

    /**
     * Adds column to header row with specified column index
     * 
     * @param column
     *            Column index
     * @param content
     *            Content
     */
    public void addHeader(int column, Object content) {
        String str = content.toString();

        // Update content and width
        header.addContent(str, column);

        columns = Math.max(columns, column + 1);
        for (int i = columnWidth.size(); i <= column; ++i)
            columnWidth.add(0);
        columnWidth.set(column, Math.max(columnWidth.get(column), str.length()));
    }

    /**
     * Adds multiple contents to the next free column of a row
     * 
     * @param row
     *            Row index
     * @param content
     *            Contents
     */
    public void addContent(int row, Object... content) {
        // Insert empty rows if necessary
        for (int i = rows.size(); i <= row; ++i)
            rows.add(new Row());

        // The column is computed once, so all given contents stack as lines in one new cell.
        int column = rows.get(row).cells.size();
        for (Object obj : content)
            addContent(row, column, obj);
    }

    /**
     * Adds column to row
     * 
     * @param row
     *            Row index
     * @param column
     *            Column index
     * @param content
     *            Content
     */
    public void addContent(int row, int column, Object content) {
        // Insert empty rows if necessary
        for (int i = rows.size(); i <= row; ++i)
            rows.add(new Row());

        String str = content.toString();

        // Update content and width
        rows.get(row).addContent(str, column);

        columns = Math.max(columns, column + 1);
        for (int i = columnWidth.size(); i <= column; ++i)
            columnWidth.add(0);
        columnWidth.set(column, Math.max(columnWidth.get(column), str.length()));
    }

    /**
     * Links header row columns
     * 
     * @param from
     *            Column start index
     * @param to
     *            Column end index
     */
    public void setHeaderSpan(int from, int to) {
        if (from < 0 || from >= to)
            throw new IllegalArgumentException("Invalid range for column span");

        // Fill header
        for (int i = header.getCellCount(); i <= to; ++i)
            addHeader("");

        header.addColumnSpan(from, to);

        // Update widths
        for (int i = from; i <= to; ++i) {
            // These widths are recomputed from the rows only; the header text is fitted
            // afterwards.
            columnWidth.set(i, 0);
            for (int j = 0; j < rows.size(); ++j)
                if (i < rows.get(j).getCellCount())
                    columnWidth.set(i, Math.max(columnWidth.get(i), rows.get(j).getMinimumCellWidth(i)));
        }

        // Widen the last spanned column so the spanned header text fits
        int missing = header.getMinimumCellWidth(from) + 1 - header.getCellWidth(from);
        if (missing > 0)
            columnWidth.set(to, columnWidth.get(to) + missing);
    }

    /**
     * Links row columns
     * 
     * @param row
     *            Row index
     * @param from
     *            Column start index
     * @param to
     *            Column end index
     */
    public void setColumnSpan(int row, int from, int to) {
        if (row < 0 || row >= rows.size())
            throw new IllegalArgumentException("The index is out of bounds.");

        if (from < 0 || from >= to || to >= rows.get(row).getCellCount()) {
            System.out.printf("from=%d, to=%d, #rows=%d%n", from, to, rows.get(row).getCellCount());
            throw new IllegalArgumentException("Invalid range for column span");
        }

        rows.get(row).addColumnSpan(from, to);
    }

    @Override
    public String toString() {
        StringBuilder table = new StringBuilder();

        // The header block is drawn only when the header has at least one column.
        if (header.columns.size() > 0) {
            // Initial border line
            table.append(conn);
            for (int i = 0; i < header.columns.size(); ++i) {
                // The +1 lines each "#" up with a "|" of the row below.
                char[] temp = new char[header.getCellWidth(i) + 1];
                Arrays.fill(temp, horz.charAt(0));
                table.append(temp);
                table.append(conn);
            }
            table.append("\n");

            // Header row and border line
            table.append(header.toString());
            // The header is not in rows, so indexOf gives -1 and the first row's boundaries get
            // marked on this line.
            table.append(getHorizontalBorder(header, false));
        }
        else if (!rows.isEmpty()) // Initial border line
            table.append(getHorizontalBorder(rows.get(0), true));

        // Content and border line
        for (Row row : rows) {
            table.append(row.toString());
            table.append(getHorizontalBorder(row, false));
        }

        return table.toString();
    }

    private String getHorizontalBorder(Row row, boolean isTop) {
        int index = rows.indexOf(row);

        Row nextRow = null;
        // The last row and the top border get no marks for a following row.
        if (index < rows.size() - 1 && !isTop)
            nextRow = rows.get(index + 1);

        StringBuilder builder = new StringBuilder(conn);

        // Draw horizontal line
        for (int i = 0; i < row.columns.size(); ++i) {
            char[] temp = new char[row.getCellWidth(i) + 1];
            Arrays.fill(temp, horz.charAt(0));
            builder.append(temp);

            // Mark column boundaries
            builder.append(conn);
        }

        // Annotate next line (if any)
        if (nextRow != null) {
            int pos = 0;
            for (int i = 0; i < nextRow.columns.size(); ++i) {
                // Each group takes width+2 chars, so pos lands on the next row's "|". Widths 4 and
                // 6 put marks at 6 and 14.
                pos += nextRow.getCellWidth(i) + 2;
                if (pos < builder.length())
                    builder.replace(pos, pos + 1, conn);
                else {
                    // The next row is wider, so the line is extended up to its border.
                    char[] temp = new char[pos - builder.length()];
                    Arrays.fill(temp, horz.charAt(0));
                    builder.append(temp);
                    builder.append(conn);
                }
            }
        }

        builder.append("\n");
        return builder.toString();
    }

}

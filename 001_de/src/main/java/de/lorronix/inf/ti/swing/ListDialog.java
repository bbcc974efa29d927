package de.lorronix.inf.ti.swing;

import de.lorronix.inf.ti.gui.CollectionListModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog with a list and buttons to manipulate that list.
 * 
 * An item dialog has to be set with {@link #setItemDialog} to show a subdialog
 * to edit a single item in the list. The default implementation of {@link
 * #toString} uses {@link Object#toString} as well as {@link #getDefaultObject}
 * provides <code>null</code> as default item. However, both should be
 * overridden to behave meaningfully.
 */
public class ListDialog<T> extends StandardDialog<List<T>> {
    private static final long serialVersionUID = -8364719485547554625L;

    public static final String DEFAULT_ADD_KEY = "cmd.add";
    public static final String DEFAULT_REMOVE_KEY = "cmd.remove";
    public static final String DEFAULT_CLEAR_KEY = "cmd.clear";
    public static final String DEFAULT_EDIT_KEY = "cmd.edit";
    public static final String DEFAULT_UP_KEY = "cmd.moveUp";
    public static final String DEFAULT_DOWN_KEY = "cmd.moveDown";

    private static final int HGAP = 7;
    private static final int VGAP = 7;
    private static final int BUTTON_GAP = 10;
    private static final int BORDER_SIZE = 10;

    /**
     * Selects the side buttons to build. CUSTOM adds no button itself but makes getDialogComponent
     * call addCustomButtons.
     */
    public static enum Button {
        ADD, REMOVE, CLEAR, EDIT, UP, DOWN, CUSTOM
    }

    /**
     * The dialog box providing the GUI for a single item in the list.
     * 
     * @see #getItemDialog()
     * @see #setItemDialog(StandardDialog)
     */
    private StandardDialog<T> itemDlg;

    /**
     * This object keeps a list of strings in sync with a list of objects.
     * Whenever the sizes of both lists differ, modifying operations recompute
     * the whole string list before continuing.
     * 
     * Note that the <code>toString</code> method is only called when
     * constructing the list and when adding or setting elements and may not
     * take into account environmental changes.
     */
    private class StringSyncList extends AbstractList<T> {
        /**
         * The two lists stay index-aligned: stringList.get(i) is the display text of
         * delegate.get(i).
         */
        private List<T> delegate;
        private List<String> stringList;

        public StringSyncList(List<T> delegate, List<String> stringList) {
            this.delegate = delegate;
            this.stringList = stringList;
            // The string list passed in is cleared and refilled, so the model shows exactly the
            // delegate's elements from the start.
            recreateStringList();
        }

        private void recreateStringList() {
            stringList.clear();
            for (T el : delegate) {
                stringList.add(ListDialog.this.toString(el));
            }
        }

        @Override
        public T get(int index) {
            return delegate.get(index);
        }

        @Override
        public int size() {
            return delegate.size();
        }

        @Override
        public T set(int index, T el) {
            // A size mismatch means one list was changed directly. Rebuilding first keeps the
            // index below pointing at the matching string.
            if (stringList.size() != delegate.size()) {
                recreateStringList();
            }
            // toString runs before either list is touched, so an exception from it leaves both
            // lists unchanged.
            stringList.set(index, ListDialog.this.toString(el));
            return delegate.set(index, el);
        }

        @Override
        public void add(int index, T el) {
            if (stringList.size() != delegate.size()) {
                recreateStringList();
            }
            // AbstractList.add(T) and addAll call this with index size(), so appends and bulk adds
            // also keep the strings in step.
            stringList.add(index, ListDialog.this.toString(el));
            delegate.add(index, el);
        }

        @Override
        public T remove(int index) {
            if (stringList.size() != delegate.size()) {
                recreateStringList();
            }
            stringList.remove(index);
            return delegate.remove(index);
        }

        @Override
        public void clear() {
            // No resync is needed here because both lists end up empty whatever their sizes were.
            delegate.clear();
            stringList.clear();
        }
    };

    /**
     * ACCEPT and CANCEL are always present. The set is copied, so later changes to the caller's
     * set have no effect, and a null set throws.
     */
    public ListDialog(final Frame owner, final String title, EnumSet<Button> buttons) {
        super(owner, title, EnumSet.of(StandardDialog.Button.ACCEPT, StandardDialog.Button.CANCEL));
        this.buttons = EnumSet.copyOf(buttons);
    }

    public ListDialog(final Frame f, final String title) {
        this(f, title, EnumSet.allOf(Button.class));
    }

    public ListDialog(final Dialog owner, final String title, EnumSet<Button> buttons) {
        super(owner, title, EnumSet.of(StandardDialog.Button.ACCEPT, StandardDialog.Button.CANCEL));
        this.buttons = EnumSet.copyOf(buttons);
    }

    public ListDialog(final Dialog f, final String title) {
        this(f, title, EnumSet.allOf(Button.class));
    }

    /**
     * Sets the dialog box which appears when the "Add" or "Change" buttons are
     * pressed.
     * 
     * @param itemDlg the dialog used to edit a single item
     */
    public void setItemDialog(StandardDialog<T> itemDlg) {
        this.itemDlg = itemDlg;
    }

    /**
     * Gets the dialog box which appears when the "Add" or "Change" buttons are
     * pressed.
     * 
     * @return the itemDlg
     */
    public StandardDialog<T> getItemDialog() {
        return itemDlg;
    }

    /**
     * The I18N key for the "add" button.
     */
    private String addKey = DEFAULT_ADD_KEY;

    public void setAddKey(String key) {
        // Null restores the default key. Actions read their key only when getDialogComponent
        // builds them, so key setters must run before that.
        this.addKey = key == null ? DEFAULT_ADD_KEY : key;
    }

    public String getAddKey() {
        return addKey;
    }

    /**
     * The action used for adding new elements to the list.
     */
    private Action addAction;

    /**
     * The I18N key for the "remove" button.
     */
    private String removeKey = DEFAULT_REMOVE_KEY;

    public void setRemoveKey(String key) {
        this.removeKey = key == null ? DEFAULT_REMOVE_KEY : key;
    }

    public String getRemoveKey() {
        return removeKey;
    }
    
    /**
     * The action used for removing elements from the list.
     */
    private Action removeAction;

    /**
     * The I18N key for the "edit" button.
     */
    private String editKey = DEFAULT_EDIT_KEY;

    public void setEditKey(String key) {
        this.editKey = key == null ? DEFAULT_EDIT_KEY : key;
    }

    public String getEditKey() {
        return editKey;
    }
    
    /**
     * The action used for editing elements of the list.
     */
    private Action editAction;

    /**
     * The I18N key for the "clear" button.
     */
    private String clearKey = DEFAULT_CLEAR_KEY;

    public void setClearKey(String key) {
        this.clearKey = key == null ? DEFAULT_CLEAR_KEY : key;
    }

    public String getClearKey() {
        return clearKey;
    }
    
    /**
     * The action used for clearing the list of all elements.
     */
    private Action clearAction;

    /**
     * The I18N key for the "move up" button.
     */
    private String upKey = DEFAULT_UP_KEY;
    
    public void setUpKey(String key) {
        this.upKey = key == null ? DEFAULT_UP_KEY : key;
    }

    public String getUpKey() {
        return upKey;
    }
    
    /**
     * The action used for moving elements up in the list.
     */
    private Action upAction;

    /**
     * The I18N key for the "move down" button.
     */
    private String downKey = DEFAULT_DOWN_KEY;
    
    public void setDownKey(String key) {
        this.downKey = key == null ? DEFAULT_DOWN_KEY : key;
    }

    public String getDownKey() {
        return downKey;
    }
    
    /**
     * The action used for moving elements down in the list.
     */
    private Action downAction;

    /**
     * Enables or disables the actions depending on the currently selected
     * element of the list.
     */
    private void changeActionEnabled() {
        // The index is -1 when nothing is selected. With 3 elements, up is enabled for indices 1
        // and 2 and down for 0 and 1. Each action is null unless its button was requested.
        int index = list.getSelectedIndex();
        if (removeAction != null) {
            removeAction.setEnabled(index >= 0);
        }
        if (editAction != null) {
            editAction.setEnabled(index >= 0);
        }
        if (upAction != null) {
            upAction.setEnabled(index >= 1);
        }
        if (downAction != null) {
            downAction.setEnabled(index >= 0 && index < elements.size() - 1);
        }
    }

    /**
     * The list from which we remove and at which we add elements.
     */
    private JList<String> list;

    /**
     * Set of buttons to show next to the list. If this set is empty, no new
     * buttons will appear.
     */
    private EnumSet<Button> buttons;
    
    /**
     * Whether the item dialog has been moved; as long as it has not, it is
     * centered before being shown.
     */
    private boolean itemDialogMoved = false;
    
    @Override
    protected final JComponent getDialogComponent() {
        JPanel panel = new JPanel(new BorderLayout(HGAP, VGAP));
        panel.setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE,
                BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
        // The model, the synced element list and the JList are all created here. Until this method
        // runs, elements and list are null, so setOptions would throw.
        strings = new CollectionListModel<>();
        elements = new StringSyncList(new ArrayList<T>(), strings);
        list = new JList<>(strings);
        list.addListSelectionListener(new ListSelectionHandler());
        JScrollPane scroll = new JScrollPane(list);
        panel.add(scroll, BorderLayout.CENTER);

        // An empty set leaves out the whole button column, not just the buttons.
        if (!buttons.isEmpty()) {
            // An unbounded maximum size lets BoxLayout stretch every button to the width of the
            // column.
            Dimension max = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
            JPanel buttonBox = new JPanel();

            BoxLayout layout = new BoxLayout(buttonBox, BoxLayout.PAGE_AXIS);
            buttonBox.setLayout(layout);
            ComponentAdder adder = new ComponentAdder(buttonBox);
            
            if (buttons.contains(Button.ADD)) {
                addAction = new AddAction();
                JButton addButton = new JButton(addAction);
                addButton.setMaximumSize(max);
                adder.addComponent(addButton);
            }

            if (buttons.contains(Button.REMOVE)) {
                removeAction = new RemoveAction();
                JButton removeButton = new JButton(removeAction);
                removeButton.setMaximumSize(max);
                adder.addComponent(removeButton);
            }

            if (buttons.contains(Button.CLEAR)) {
                clearAction = new ClearAction();
                JButton clearButton = new JButton(clearAction);
                clearButton.setMaximumSize(max);
                adder.addComponent(clearButton);
            }

            // addStrut only sets a flag. A gap appears only if a later button follows, so adjacent
            // groups that are all absent give one gap and never a trailing one.
            adder.addStrut();
            
            if (buttons.contains(Button.EDIT)) {
                editAction = new EditAction();
                JButton editButton = new JButton(editAction);
                editButton.setMaximumSize(max);
                adder.addComponent(editButton);
            }

            adder.addStrut();
            
            if (buttons.contains(Button.UP)) {
                // -1 moves toward index 0 and +1 toward the end.
                upAction = new MoveAction(upKey, -1);
                JButton upButton = new JButton(upAction);
                upButton.setMaximumSize(max);
                adder.addComponent(upButton);
            }

            if (buttons.contains(Button.DOWN)) {
                downAction = new MoveAction(downKey, 1);
                JButton downButton = new JButton(downAction);
                downButton.setMaximumSize(max);
                adder.addComponent(downButton);
            }

            adder.addStrut();

            if (buttons.contains(Button.CUSTOM)) {
                addCustomButtons(adder);
            }
            
            panel.add(buttonBox, BorderLayout.EAST);
        }

        return panel;
    }

    /**
     * Adds custom buttons using the given component adder. By default, this
     * method does nothing (and is called if {@link Button#CUSTOM} is set in the
     * constructor).
     * 
     * @param adder
     *            the component adder to add buttons to the main user interface
     *            
     * @see ComponentAdder
     * @see Button
     */
    protected void addCustomButtons(ComponentAdder adder) {}

    /**
     * The underlying model for the list.
     */
    private CollectionListModel<String> strings = null;

    /**
     * The list of elements as a protected field. Use {@link #setOptions} to set
     * this list.
     */
    protected List<T> elements = null;

    @Override
    public void setOptions(List<T> l) {
        // Clearing first means the old content is dropped even when addAll then fails. Each new
        // element passes through toString.
        elements.clear();
        elements.addAll(l);
        changeActionEnabled();
    }

    @Override
    protected List<T> parseOptions() {
        // No need to check validity of elements.
        return new ArrayList<>(elements);
    }

    /**
     * Converts a single object to a string to be shown in the list. The default
     * implementation is to call {@link Object#toString} on the object.
     * @param ob the object to convert
     * @return the string representation of the object
     */
    protected String toString(T ob) {
        // A null element throws here, so lists given to setOptions must not contain null unless
        // this is overridden.
        return ob.toString();
    }

    /**
     *
     * Returns the default object which is entered when the "Add" button is
     * pressed. The default implementation returns <code>null</code>.
     *
     * @return the default object
     */
    protected T getDefaultObject() {
        return null;
    }

    /**
     * This class encapsulates the adding of a new item on the behalf of a
     * button click.
     */
    private class AddAction extends StandardAction {
        AddAction() {
            super(addKey);
        }
        public void actionPerformed(ActionEvent e) {
            // The item dialog is centered only until the user has moved it once.
            if (!itemDialogMoved) {
                centerItemDialog();
            }
            T dflt = getDefaultObject();
            // The position is read after centering, so centering itself never counts as a move.
            Point oldPos = itemDlg.getLocation();
            T newItem = itemDlg.runDialog(dflt);
            Point newPos = itemDlg.getLocation();
            if (!oldPos.equals(newPos)) {
                itemDialogMoved = true;
            }
            // A null result adds nothing. With the default getDefaultObject, null therefore never
            // enters the list this way.
            if (newItem != null) {
                // Appends at the end, and the selection stays where it was.
                elements.add(newItem);
                changeActionEnabled();
            }
        }
    }

    private class RemoveAction extends StandardAction {
        RemoveAction() {
            super(removeKey);
        }
        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            // The upper bound guards against a selection index beyond the element list.
            if (index >= 0 && index < elements.size()) {
                elements.remove(index);
                changeActionEnabled();
            }
        }
    }
    
    private class ClearAction extends StandardAction {
        ClearAction() {
            super(clearKey);
        }
        public void actionPerformed(ActionEvent e) {
            elements.clear();
            changeActionEnabled();
        }
    }
    
    /**
     * Brings the item dialog into the middle of the list dialog. This is used
     * as long as the subdialog has not been moved.
     */
    private void centerItemDialog() {
        final Dimension dim = itemDlg.getSize();
        final Rectangle bounds = getBounds();
        // Centers over this dialog. With x=100, width=400 and a 200-wide item dialog, x becomes
        // 100+(400-200)/2=200. A larger item dialog gives a smaller or negative offset.
        itemDlg.setLocation(bounds.x + (bounds.width - dim.width) / 2,
            bounds.y + (bounds.height - dim.height) / 2);
    }
    
    private class EditAction extends StandardAction {
        EditAction() {
            super(editKey);
        }
        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            if (index >= 0 && index < elements.size()) {
                if (!itemDialogMoved) {
                    centerItemDialog();
                }
                T oldItem = elements.get(index);
                Point oldPos = itemDlg.getLocation();
                T newItem = itemDlg.runDialog(oldItem);
                Point newPos = itemDlg.getLocation();
                if (!oldPos.equals(newPos)) {
                    itemDialogMoved = true;
                }
                if (newItem != null) {
                    // Size and selection are unchanged, so the button states need no update.
                    elements.set(index, newItem);
                }
            }
        }
    }

    private class MoveAction extends StandardAction {
        private int direction;

        MoveAction(String key, int direction) {
            super(key);
            this.direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            // Both ends are checked, so index 0 with direction -1 gives -1 and does nothing, and
            // so does the last index with +1.
            int newIndex = index + direction;
            if (index >= 0 && index < elements.size() &&
                    newIndex >= 0 && newIndex < elements.size()) {
                // The swap uses two set calls, so both display strings are recomputed.
                T tmp = elements.get(index);
                elements.set(index, elements.get(newIndex));
                elements.set(newIndex, tmp);
                // The selection follows the moved element. The resulting selection event updates
                // the enabled states.
                list.setSelectedIndex(newIndex);
            }
        }
        
    }

    private class ListSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            changeActionEnabled();
        }
    }

    /**
     * This class is used to add components to a container. After
     * {@link #addStrut} has been called, a vertical gap is inserted before the
     * next component that is added.
     */
    public static class ComponentAdder {
        /**
         * The constructor is package-private, so subclasses only receive instances through
         * addCustomButtons.
         */
        private JComponent container;

        private boolean strutNeeded;

        ComponentAdder(final JComponent container) {
            // Rejecting null here makes the failure occur at construction instead of at the first
            // add.
            if (container == null) {
                throw new NullPointerException();
            }

            this.container = container;
            strutNeeded = false;
        }

        public void addComponent(JComponent comp) {
            if (strutNeeded) {
                container.add(Box.createVerticalStrut(BUTTON_GAP));
                strutNeeded = false;
            }
            container.add(comp);
        }

        public void addStrut() {
            strutNeeded = true;
        }
    }
}

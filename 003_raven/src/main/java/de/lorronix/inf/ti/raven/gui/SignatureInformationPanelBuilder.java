/*
 * Builds a single read-only form panel that shows a signature's name and lists its operations. The
 * first call to createPanel creates the panel and a form builder over it, and the builder's
 * constructor creates the name field and the operations list. These widgets are kept in static
 * fields that the panel's setData writes into, so setData only works after createPanel has run
 * once. Later calls to createPanel skip construction and return the same panel.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public final class SignatureInformationPanelBuilder extends InformationPanelBuilder<Signature>
{

  private static SignatureInformationPanelBuilder panelBuilder;

  private static InformationPanel<Signature> panel;

  private static JTextField signatureNameField;

  private static JList<Operation> operationList;


  private static class SignatureInformationPanel extends InformationPanel<Signature>
  {
    private static final long serialVersionUID = -7863466765014226310L;

    private Repository repo = Repository.getRepository();


    @Override
    public void setData(Signature signature)
    {
      // The name shown is the one the repository has for this signature object.
      signatureNameField.setText(repo.getName(signature));
      // Each call replaces the whole list with an array snapshot of the signature's operations.
      operationList.setListData(signature.getOperations().toArray(new Operation[0]));
    }

  }


  public static InformationPanel<Signature> createPanel()
  {
    if (panelBuilder == null) {
      panel = new SignatureInformationPanel();
      DefaultFormBuilder formBuilder = new DefaultFormBuilder(
          new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"), panel);
      panelBuilder = new SignatureInformationPanelBuilder(formBuilder);
    }
    return panel;
  }


  private SignatureInformationPanelBuilder(DefaultFormBuilder formBuilder)
  {
    super(formBuilder);

    // add name field
    formBuilder.getPanel().setOpaque(false);
    signatureNameField = new JTextField(10);
    signatureNameField.setEditable(false);
    signatureNameField.setOpaque(false);
    append("raven.label.name", signatureNameField);
    appendSeparator();

    // add list for operations
    JScrollPane scrollPane = new JScrollPane();
    // The scroll pane goes into the form while still empty; the operations list becomes its view
    // further down.
    append("raven.label.operations", scrollPane);
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setOpaque(false);
    operationList = new JList<Operation>();
    operationList.setVisibleRowCount(8);
    operationList.setOpaque(false);

    // renders each operation as a plain label with its string form
    operationList.setCellRenderer(new ListCellRenderer<Operation>()
    {

      @Override
      public JLabel getListCellRendererComponent(JList<? extends Operation> list, Operation value,
          int index, boolean isSelected, boolean cellHasFocus)
      {
        // The isSelected and cellHasFocus flags are ignored, so a selected row looks the same as
        // any other row.
        return new JLabel(value.toString());
      }
    });
    scrollPane.setViewportView(operationList);

  }

}

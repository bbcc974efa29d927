/*
 * Builds one shared, read-only panel that shows a path decomposition's name. The first createPanel
 * call creates the panel and a form builder, and the builder's constructor fills the static name
 * field; later calls return the same panel. setData writes the repository's name for the data into
 * that field, so it needs createPanel to have run first.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.PathDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;

import javax.swing.JTextField;

public final class PathDecompositionInformationPanelBuilder extends InformationPanelBuilder<PathDecomposition> {

  private static PathDecompositionInformationPanelBuilder panelBuilder;
  private static InformationPanel<PathDecomposition> panel;

  private static class PathDecompositionInformationPanel extends InformationPanel<PathDecomposition> {
    private static final long serialVersionUID = -1821154740159142849L;
    private static final Repository repo = Repository.getRepository();

    @Override
    public void setData(PathDecomposition data) {
      decompNameField.setText(repo.getName(data));
    }
  }

  /**
   * Creates a new information panel for a path decomposition.
   * 
   * @return the information panel for a path decomposition.
   */
  public static InformationPanel<PathDecomposition> createPanel() {
    // The builder reference, not the panel, records whether setup has happened; both are assigned
    // together below.
    if (panelBuilder == null) {
      panel = new PathDecompositionInformationPanel();
      // Columns: labels at least 40dlu wide, a 3dlu gap, then a field column that starts at 40dlu
      // and grows.
      DefaultFormBuilder builder =
          new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"), panel);
      panelBuilder = new PathDecompositionInformationPanelBuilder(builder);
    }
    return panel;
  }

  private static JTextField decompNameField;

  public PathDecompositionInformationPanelBuilder(DefaultFormBuilder formBuilder) {
    super(formBuilder);
    decompNameField = new JTextField(10);
    decompNameField.setEditable(false);
    append("raven.label.name", decompNameField);
  }

}

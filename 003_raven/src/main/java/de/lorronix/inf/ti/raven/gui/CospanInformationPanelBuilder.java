/*
 * Builds one shared form panel showing a cospan's name, the size and space-separated node names of
 * its inner and outer interfaces, and a drawing of it. createPanel makes the panel and builder
 * only once; the constructor stores the widgets in static fields that setData later fills, so
 * createPanel must run before setData is called.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.graphs.CospanView;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public final class CospanInformationPanelBuilder extends InformationPanelBuilder<Cospan> {

    /**
     * Set on the first createPanel call and never cleared, marking that the panel and its widgets
     * exist.
     */
    private static CospanInformationPanelBuilder panelBuilder;
    private static InformationPanel<Cospan> panel;

    private static JTextField cospanNameField;
    private static JTextField innerInterfaceSizeField;
    private static JTextField outerInterfaceSizeField;
    /**
     * Show node names, while the size fields next to them show only counts.
     */
    private static JTextField innerInterfaceNodes;
    private static JTextField outerInterfaceNodes;

    private static CospanView cospanView;

    /**
     * Panel subclass with no widgets of its own; setData writes to the builder's static fields.
     */
    private static class CospanInformationPanel extends InformationPanel<Cospan> {

        private static final long serialVersionUID = 6860034365591736411L;

        private static final Repository repo = Repository.getRepository();

        @Override
        public void setData(Cospan cospan) {

            cospanNameField.setText(repo.getName(cospan));
            innerInterfaceSizeField.setText(String.valueOf(cospan.getInnerInterface().size()));
            // Each name gets a trailing space; nodes a and b give "a b ", and an empty interface
            // gives empty text with size "0".
            StringBuilder nodeNames = new StringBuilder();
            for (Node node : cospan.getInnerInterface()) {
                nodeNames.append(node.getName() + " ");
            }
            innerInterfaceNodes.setText(nodeNames.toString());

            outerInterfaceSizeField.setText(String.valueOf(cospan.getOuterInterface().size()));
            // A fresh builder keeps outer names from being appended after the inner ones.
            nodeNames = new StringBuilder();
            for (Node node : cospan.getOuterInterface()) {
                nodeNames.append(node.getName() + " ");
            }
            outerInterfaceNodes.setText(nodeNames.toString());

            // Redrawn on every call, so the view always matches the fields above it.
            cospanView.print(cospan);
        }

    }

    public static InformationPanel<Cospan> createPanel() {

        if (panelBuilder == null) {
            // The panel exists before the builder so the form can be built directly into it.
            panel = new CospanInformationPanel();
            DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"),
                panel);
            panelBuilder = new CospanInformationPanelBuilder(builder);
        }

        return panel;
    }

    /**
     * Private, so only createPanel builds it and assigns the static widgets.
     */
    private CospanInformationPanelBuilder(DefaultFormBuilder formBuilder) {

        super(formBuilder);

        formBuilder.getPanel().setOpaque(false);

        // Add cospan name
        // ------------------------------------------------------
        cospanNameField = new JTextField(10);
        cospanNameField.setEditable(false);
        cospanNameField.setOpaque(false);
        append("raven.label.name", cospanNameField);
        appendSeparator();
        // ------------------------------------------------------

        // Add inner interface
        // ------------------------------------------------------
        innerInterfaceSizeField = new JTextField(10);
        innerInterfaceSizeField.setEditable(false);
        innerInterfaceSizeField.setOpaque(false);
        append("raven.label.innerInterfaceSize", innerInterfaceSizeField);
        innerInterfaceNodes = new JTextField(10);
        innerInterfaceNodes.setEditable(false);
        innerInterfaceNodes.setOpaque(false);
        append("raven.label.innerInterface", innerInterfaceNodes);
        appendSeparator();

        // Add outer interface
        // ------------------------------------------------------
        outerInterfaceSizeField = new JTextField(10);
        outerInterfaceSizeField.setEditable(false);
        outerInterfaceSizeField.setOpaque(false);
        append("raven.label.outerInterfaceSize", outerInterfaceSizeField);
        outerInterfaceNodes = new JTextField(10);
        outerInterfaceNodes.setEditable(false);
        outerInterfaceNodes.setOpaque(false);
        append("raven.label.outerInterface", outerInterfaceNodes);
        appendSeparator();
        // ------------------------------------------------------

        // Add view
        // ------------------------------------------------------
        cospanView = new CospanView();
        // Add save and maximize buttons
        cospanView.setSaveButtonVisible(true);
        // The save and maximize controls come from CospanView itself; no double-click listener is
        // added here.
        cospanView.setMaximizeViewButtonVisible(true);
        // Style the view and add it
        cospanView.setBorder(BorderFactory.createEtchedBorder());
        cospanView.setOpaque(false);
        cospanView.getViewport().setOpaque(false);
        // No preferred size is set here, so the view keeps its own preferred size within the form.
        append(cospanView, 3);
        // ------------------------------------------------------

    }

}

package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog window which shows the given base morphisms and lets the user choose one of them.
 * @see Morphism
 */
class ChooseBaseMorphismDialog extends StandardDialog<Morphism> {
	
	private static final long serialVersionUID = -4255861163073697037L;
	
	/**
	 * Stores the base morphism currently selected by the user.
	 * 
	 * @see Morphism
	 */
	private Morphism currentBaseMorphism;
	
	/**
	 * Holds all base morphisms handed over to the dialog.
	 * @see Morphism
	 */
	private List<Morphism> allBaseMorphisms;
	
	/**
	 * Maps each base morphism to the annotations it is semi-legal for.
	 */
	private HashMap<Morphism, List<Integer>> morphAnnotPairs;
	
	/**
	 * Caches the visualized version of every morphism; entries are created when a morphism is first shown.
	 */
	private List<VxGraph> visis;
	
	/**
	 * Number of multiplicities of the codomain type graph of the first base morphism
	 */
	private int totalNumberOfAnnotations;
	
	/**
	 * Scrollpane needed to display broader morphisms which would otherwise exceed the scope of the editor
	 */
	private JScrollPane scroll;
	
	/** is used to display the currently selected morphism */
	private GraphPanel morphismView;
	
	/**
	 * The user may select any available morphism from this comboBox and it is then visually displayed.
	 */
	private JComboBox<String> morphismCombo;
	
	/**
	 * Constructor for the class ChooseBaseMorphismDialog.
	 * @param owner
	 * 	Window which the dialog is to be associated with.
	 * 
	 * @param morphAnnotPairs
	 * 	Maps each base morphism to the annotations it is semi-legal for
	 */
	public ChooseBaseMorphismDialog(Frame owner, HashMap<Morphism, List<Integer>> morphAnnotPairs) {
		super(owner, "dlg.choosebasemorphism.title", 
				EnumSet.of(Button.ACCEPT, 
						Button.CANCEL));
		
		setAcceptKey("cmd.apply");
		setCancelKey("cmd.cancel");
		this.visis = new ArrayList<VxGraph>();
		this.morphAnnotPairs = morphAnnotPairs;
		this.allBaseMorphisms = new LinkedList<Morphism>();
		// The list order follows HashMap iteration order, which is unspecified; combo indices and
		// visis indices refer to this list.
		for(Morphism m: morphAnnotPairs.keySet()){
			this.allBaseMorphisms.add(m);
		}
		
		// An empty map throws IndexOutOfBoundsException here.
		this.currentBaseMorphism = this.allBaseMorphisms.get(0);
		// The codomain must be an AnnotatedTypeGraph, otherwise the cast throws
		// ClassCastException.
		this.totalNumberOfAnnotations = ((AnnotatedTypeGraph) this.currentBaseMorphism.getCodomain()).getNumberOfMultiplicities();
	}
	

	/**
	 * Creates the dialogComponent. It is responsible for how the dialog is visually shown.
	 * 
	 * @see StandardDialog#getDialogComponent()
	 */
	protected JComponent getDialogComponent() {
		// the components
		JPanel result = new JPanel();
		result.setPreferredSize(new Dimension(600,600));
		result.setLayout(new BorderLayout(0,1));
		result.setOpaque(false);
	    final JPanel margin = new JPanel();
		margin.setPreferredSize(new Dimension(1,600));
		result.add(margin, BorderLayout.WEST);
		// createMorphismPanel must run before createMorphismCombo, because setMorphisms and
		// changeMorphism use morphismView.
		result.add(createMorphismPanel(), BorderLayout.CENTER);
		result.add(createMorphismCombo(), BorderLayout.NORTH);
		result.setBorder (BorderFactory.createMatteBorder (1,1,1,1, Color.BLACK));;
		// setUndecorated only works while the dialog is not yet displayable, so this method must
		// run before the dialog is packed or shown.
		getContentPane().setBackground(new Color(0,0,0,0));
		getRootPane().setBackground(new Color(0,0,0,0));
		this.setUndecorated(true);
		setBackground(new Color(0,0,0,0));
		
		return result;
	}

	
	/** 
	 * returns the currentBaseMorphism selected by the user
	 * 
	 * @see StandardDialog#parseOptions()
	 */
	protected Morphism parseOptions() throws UserInputException {
		return this.currentBaseMorphism;	
	}
	
	
	/**
	 *  Creates a new panel containing the selected base morphism.
	 * 
	 * @return 
	 * 	The panel containing a new GraphPanel
	 */
	private  JScrollPane createMorphismPanel() {
		this.morphismView = new GraphPanel();
		VisiTools.getInstance().getVisualizer()
			.addDefaultStyles(this.morphismView.getDrawer().getStyleMap());
		
		this.scroll = new JScrollPane(this.morphismView);
		this.scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		return this.scroll;
		
	}

	
	/**
	 *  Creates a new panel containing a newly created combobox at the top and info labels.
	 * 
	 * @return 
	 * 	The panel containing a new combobox with a label and additional information
	 */
	private JPanel createMorphismCombo() {
		final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		this.morphismCombo = new JComboBox<String>(model);
		
		// Items are added before the listener is attached, so the selection events fired by
		// addItem do not reach changeMorphism.
		setMorphisms();
		
		this.morphismCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = ChooseBaseMorphismDialog.this.morphismCombo.getSelectedIndex(); 
				if(index<0) return;
				changeMorphism(index);
			}
		});
		JLabel morphismLabel = GuiContext.createLabel("label.selectMorphism");
		JPanel comboPanel = new JPanel();
		comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
		
		comboPanel.add(morphismLabel);
		comboPanel.add(Box.createHorizontalStrut(10));
		comboPanel.add(this.morphismCombo);
		
		return comboPanel;
	}

	
	/**
	 *  Adds an entry to the combobox for each available base morphism and
	 *  displays the first one.
	 * 
	 */
	public void setMorphisms() {
		this.morphismView.setEnabled(true);
		this.morphismCombo.setEnabled(true);
		
		for(int n = 0;n<this.allBaseMorphisms.size();n++){
			// One null placeholder per morphism keeps visis the same length as the combo.
			this.visis.add(null);
			// Example: the second morphism, semi-legal for 3 annotations, shows as "Base Morphism
			// 2 (semi-legal for 3 annotations)".
			this.morphismCombo.addItem("Base Morphism " + (n+1) + " (semi-legal for " + this.morphAnnotPairs.get(this.allBaseMorphisms.get(n)).size() + " annotations)");
		}
		this.morphismCombo.setSelectedIndex(0);
		// Called explicitly, since the listener is not yet attached when this runs from
		// createMorphismCombo.
		changeMorphism(0);
	}
	
	
	/**
	 *  Changes the base morphism which is visually displayed by the selection of the combobox.
	 * 
	 */
	private void changeMorphism(int index){
		this.currentBaseMorphism = this.allBaseMorphisms.get(index);
		
		// Each morphism is visualized at most once; later selections reuse the cached graph.
		VxGraph vx = this.visis.get(index);
		if(vx == null){
			// The shown morphism is built from the selected one, with its codomain set to the
			// first annotation listed for it; an empty annotation list throws here. parseOptions
			// still returns the selected morphism, not this one.
			Morphism visiMorph = new Morphism(this.currentBaseMorphism);
			((AnnotatedTypeGraph) visiMorph.getCodomain()).selectMultiplicity(this.morphAnnotPairs.get(this.currentBaseMorphism).get(0));
			vx = VisiTools.getInstance().visualizeMatch(visiMorph, false,true);
			this.visis.set(index,vx);
		}
		
		this.morphismView.setGraph(vx);	
	}
}

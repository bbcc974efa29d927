package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.PathDecomposition;

import java.awt.Component;

import javax.swing.JLabel;

import org.junit.Assert;
import org.junit.Test;

/**
 * tests for {@code PathDecompositionInformationPanelBuilder}
 */
public class PathDecompositionInformationPanelBuilderTest {

	/**
	 * Tests that the name label shows the text of the message key, not the key itself.
	 */
	@Test
	public void testNameLabelIsTranslated() {
		InformationPanel<PathDecomposition> panel = PathDecompositionInformationPanelBuilder.createPanel();
		String label = null;
		for (Component component : panel.getComponents()) {
			if (component instanceof JLabel) {
				label = ((JLabel) component).getText();
			}
		}
		Assert.assertEquals(GuiMessages.getMessages().getString("raven.label.name") + ": ", label);
	}
}

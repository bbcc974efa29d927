/*
 * Writes a cospan with a three-node edge that repeats x, and an outer interface that lists x
 * twice, then checks that graph, interfaces and edge order survive reading.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Node;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/**
 * Writes a cospan as GXL and reads it back; the reader validates against the GXL DTD shipped with
 * Raven, without network access.
 */
public class GXLReaderTest {

	private static final String FILENAME = "Raven_Test_Cospan.gxl";

	@After
	public void tearDown() {
		// Runs after each test, also after a failed assertion; delete returns false without
		// throwing when the file is absent.
		new File(FILENAME).delete();
	}

	@Test
	public void testReadCospan() throws Exception {
		Cospan cospan = new Cospan(2);
		cospan.addNode("x");
		cospan.addEdge("e0", "A", Arrays.asList(cospan.getNode("n0"), cospan.getNode("x")));
		cospan.addEdge("e1", "B", Arrays.asList(cospan.getNode("x"), cospan.getNode("n1"), cospan.getNode("x")));
		cospan.addToOuterInterface("x");
		// x is added twice on purpose, so the reader must keep duplicate interface entries.
		cospan.addToOuterInterface("x");
		GXLWriter.getWriter().write(cospan, FILENAME);

		Cospan read = GXLReader.readCospan(FILENAME);

		Assert.assertNotNull("The cospan should be read.", read);
		Assert.assertEquals(cospan.getGraph(), read.getGraph());
		Assert.assertEquals(cospan.getInnerInterface(), read.getInnerInterface());
		// The expected nodes are built without a graph; the repeated x must be kept, not merged.
		Assert.assertEquals(Arrays.asList(new Node(null, "x"), new Node(null, "x")), read.getOuterInterface());
		// Incident nodes must come back in their written order, with x at both ends.
		Assert.assertEquals(Arrays.asList(read.getNode("x"), read.getNode("n1"), read.getNode("x")),
				read.getGraph().getEdge("e1").getIncidentNodes());
	}
}

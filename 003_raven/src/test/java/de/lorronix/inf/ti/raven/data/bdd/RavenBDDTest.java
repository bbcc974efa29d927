package de.lorronix.inf.ti.raven.data.bdd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Testclass for {@link RavenBDD}.
 * 
 * 
 */
@RunWith(Parameterized.class)
public class RavenBDDTest {

	/**
	 * The amount of bits used in the tests..
	 */
	private static final int bitLength = 3;

	/**
	 * The single {@link RavenBDD} which should be tested.
	 */
	private RavenBDD bdd;
	/**
	 * The integer that every satisfying assignment of the BDD should encode.
	 */
	private int value;
	/**
	 * Used both as the file name and as the zip entry name.
	 */
	private String filename;

	/**
	 * Parametertest data. This is the data to build the input for the different
	 * tests.<br>
	 * 
	 * <ul>
	 * <li>The first argument is the {@link RavenBDD} that should be test.</li>
	 * <li>The second argument is the value the assignment represent.</li>
	 * <li>The third argument is the name of the file this {@link RavenBDD}
	 * should have.</li>
	 * </ul>
	 * 
	 * @return The BDDs that should be tested together with their values and file names.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		RavenBDDFactory factory = RavenBDDFactory.getFactory();
		// One domain of size 2^3 = 8, so it holds the values 0 to 7 in three bits.
		RavenBDDDomain domain = factory.createDomains(1, BigInteger.valueOf((long) Math.pow(2, bitLength))).get(0);
		// Two cases share a file name. This works because tearDown deletes the file after each
		// case.
		Object[][] data = { { domain.getBDDForInteger(2, bitLength), 2, "firstBDD.bdd" },
				{ domain.getBDDForInteger(3, bitLength), 3, "secondBDD.bdd" },
				{ domain.getBDDForInteger(4, bitLength), 4, "secondBDD.bdd" },
				{ domain.getBDDForInteger(5, bitLength), 5, "thirdBDD.bdd" },
				{ domain.getBDDForInteger(7, bitLength), 7, "fourthBDD.bdd" } };
		return Arrays.asList(data);
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every case, so a later case never reads a file left behind by an earlier one.
		File file = new File(this.filename);
		if (file.exists()) {
			file.delete();
		}
	}

	public RavenBDDTest(RavenBDD bdd, int value, String filename) {
		this.bdd = bdd;
		this.value = value;
		this.filename = filename;

	}


	/**
	 * Tests if all possible assignments are converted correctly to the
	 * represented value.
	 * 
	 * {@link RavenBDD#toInteger(byte[])}
	 */
	@Test
	public void testToInteger() {
		for (byte[] assignment : this.bdd.allSat()) {
			Assert.assertEquals("The conversion of an assignment to an integer value failed.", this.value,
					RavenBDD.toInteger(assignment));
		}
	}

	/**
	 * Tests if the bit string which is created with the assignment is identical
	 * every time.
	 * 
	 * {@link RavenBDD#toBitString(byte[])}
	 */
	@Test
	public void testToBitString() {
		StringBuilder builder = new StringBuilder();
		int temp = this.value;
		// The expected string lists the least significant bit first, so 4 becomes "001".
		for (int i = 0; i < bitLength; i++) {
			builder.append(String.valueOf(temp % 2));
			temp >>= 1;
		}

		for (byte[] assignment : this.bdd.allSat()) {
			Assert.assertEquals("The conversion of an assignment to an integer value failed.", builder.toString(),
					RavenBDD.toBitString(assignment));
		}
	}

	/**
	 * Tests if the a {@link RavenBDD} which is saved and then loaded is also
	 * equal.
	 * 
	 * The test uses the BDD given by {@link RavenBDDTest#data()}.
	 * 
	 * @throws IOException
	 */
	@Test
	public void testSaveAndLoadBDD() throws IOException {
		// The stream is closed before reading, so the zip is complete when it is opened.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(this.filename))) {
			RavenBDD.saveBDD(this.bdd, zos, this.filename);
		}

		try (ZipFile zipFile = new ZipFile(this.filename)) {
			ZipEntry entry = zipFile.getEntry(this.filename);
			// Uses RavenBDD equality between the original BDD and the loaded one.
			Assert.assertEquals("The BDD should be equal.", this.bdd, RavenBDD.loadBDD(zipFile.getInputStream(entry)));
		}
	}

}

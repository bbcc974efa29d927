package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.ProductEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests all the combinations of inputs for the constructor of the {@link ProductAutomaton} class.
 * 
 */
@RunWith(value = Parameterized.class)
public class ProductAutomatonConstructorTest {

  // ExpectedException-Rule
  @Rule
  public ExpectedException exception = ExpectedException.none();

  // exception attributes
  private Class<? extends Exception> exceptionClass;
  /**
   * A null message means only the exception type is checked.
   */
  private String message;

  // default test attributes
  private ProductEncoding encoding;

  /**
   * Supplies all possible parameter combinations for the parameterized test.
   * 
   * @return all the necessary parameters for the parameterized test.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // standard values
    final int maximumInterface = 4;
    // Both subencodings share maximum 4, inner 2 and outer 3, so the two parts have the same
    // interface sizes.
    final int innerInterface = 2;
    final int outerInterface = 3;
    // Colors are used only by the colorability encoding. Sources {0, 1} fit inner size 2, and
    // targets {0, 2} fit outer size 3.
    final int colors = 4;
    // source nodes
    final Set<Integer> sourceNodes = new HashSet<>(Arrays.asList(0, 1));
    // target nodes
    final Set<Integer> targetNodes = new HashSet<>(Arrays.asList(0, 2));

    // subencodings
    final PathEncoding pathEncoding = PathEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
    final ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterface,
        innerInterface, outerInterface, colors);

    // signature
    final Signature signature = new Signature();
    // One signature serves both subautomata, and the product automaton takes its alphabet from the
    // first one.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getConnect("C", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // subautomata
    final PathAutomaton pathAutomaton = new PathAutomaton(pathEncoding, signature, sourceNodes, targetNodes);
    // The path automaton is passed to the product encoding first, so it becomes the first part and
    // supplies the product's alphabet.
    final ColorabilityAutomaton colorabilityAutomaton = new ColorabilityAutomaton(firstColorabilityEncoding, signature);

    // final encoding
    final ProductEncoding productEncoding = ProductEncoding.getEncoding(pathAutomaton, colorabilityAutomaton);

    // Matrix of all possible combinations to test
    final Object[][] data = new Object[][] {
        // Standard parameters
        // key: {
        // expectedException, expectedMessage,
        // encoding
        // },
        { NullPointerException.class, null, null }, // null encoding
        { null, null, productEncoding }, // correct encoding
    };
    // return all data sets
    return Arrays.asList(data);
  }

  /**
   * Constructs a new parameterized test class for the ProductAutomatonConstructor test class.
   * 
   * @param exceptionClass the expected exception class, can be <code>null</code> if no exception is expected
   * @param message the expected exception message, can be <code>null</code> if there is no exception expected or it
   *          contains no message
   * @param encoding the product encoding for the new automaton
   */
  public ProductAutomatonConstructorTest(final Class<? extends Exception> exceptionClass, final String message,
                                         final ProductEncoding encoding) {
    // The runner passes each row's three entries in this order, so the row layout in data() and
    // this parameter list must change together.
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
  }

  /**
   * Tests the ProductAutomaton constructor for all possible parameter combinations.
   */
  @Test
  public void testProductAutomaton() {
    // expected exception
    if (exceptionClass == null) {
      // Without an expected class the rule holds no expectation, so any exception from the
      // constructor fails the case.
      exception = ExpectedException.none();
    } else {
      // For the null-encoding row, the exception comes from dereferencing the encoding inside the
      // ProductAutomaton constructor, so no message is checked.
      exception.expect(exceptionClass);
      // The actual message only has to contain this text, not equal it.
      if (message != null)
        exception.expectMessage(message);
    }

    // test
    new ProductAutomaton(encoding);
  }

}

/*
 * Parses one automaton-definition line, builds the matching computation action, runs it and stores
 * the resulting automaton under the given name. A line is accepted only if it matches, in full,
 * one of sixteen regular expressions built from shared fragments. matchesParameter tests all
 * sixteen, and execute tests them again in a fixed order to pick a branch. Each branch reads the
 * capture groups from getProperties, checks in Console.repo that the named signatures, graphs,
 * automata or cospans exist, checks numeric ranges and then constructs the action. A shared tail
 * attaches the progress listener, executes the action, prints the runtime, stores the result and
 * announces the new automaton with its maximum interface.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.ColorabilityAutomatonAction;
import de.lorronix.inf.ti.raven.actions.ComputationAction;
import de.lorronix.inf.ti.raven.actions.DominatingSetAutomatonAction;
import de.lorronix.inf.ti.raven.actions.EdgeCountingAutomatonAction;
import de.lorronix.inf.ti.raven.actions.LinkAutomatonAction;
import de.lorronix.inf.ti.raven.actions.MaximumEdgeAutomatonAction;
import de.lorronix.inf.ti.raven.actions.MaximumVertexAutomatonAction;
import de.lorronix.inf.ti.raven.actions.MinimumEdgeAutomatonAction;
import de.lorronix.inf.ti.raven.actions.MinimumVertexAutomatonAction;
import de.lorronix.inf.ti.raven.actions.NoIsolatedNodesAutomatonAction;
import de.lorronix.inf.ti.raven.actions.PathAutomatonAction;
import de.lorronix.inf.ti.raven.actions.ProductAutomatonAction;
import de.lorronix.inf.ti.raven.actions.ShiftAutomatonAction;
import de.lorronix.inf.ti.raven.actions.SubgraphAutomatonAction;
import de.lorronix.inf.ti.raven.actions.UnionAutomatonAction;
import de.lorronix.inf.ti.raven.actions.VertexCountingAutomatonAction;
import de.lorronix.inf.ti.raven.actions.VertexCoverAutomatonAction;
import de.lorronix.inf.ti.raven.algorithms.CospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Command to create automata.
 * <p>
 * Each variant has the form {@code name = token(arguments)}, where the token selects the kind of automaton.
 * Most kinds take the maximum, inner and outer interface sizes and a signature, followed by kind-specific
 * arguments. The product, union and shift variants instead combine existing automata (and, for shift, a
 * cospan or decomposition).
 */
public final class AutomatonCommand extends Command {

  /**
   * Help text for this command. The file name is appended directly to
   * RavenMain.DOCUMENTATION_FOLDER with no separator in between, so that folder string must end
   * with its own path separator.
   */
  private static final File AUTOMATON_DOCUMENTATION_FILE =
      new File(RavenMain.DOCUMENTATION_FOLDER + "AutomatonCommandDocumentation.txt");
  /**
   * Separates a label name from its arity, as in a:2. A colon has no special meaning in a regular
   * expression, so the same string works inside LABEL_PATTERN and as the split argument in
   * parseLabelSet.
   */
  private static final String ARITY_TOKEN =
      ":";

  /**
   * New names and references to stored objects: one or more letters, digits or underscores, with
   * no spaces inside.
   */
  private static final String NAME_PATTERN =
      "\\w+";
  /**
   * Unsigned digit runs. A run too long for an int still matches here, but Integer.parseInt in
   * execute then throws NumberFormatException.
   */
  private static final String NUMBER_PATTERN =
      "\\d+";
  /**
   * The equals sign between the new name and the kind token, with optional whitespace on both
   * sides.
   */
  private static final String IS_TOKEN =
      "\\s*=\\s*";
  /**
   * One edge label such as a:2, made of an alphabetic name, a colon and an arity. The alternation
   * is itself a capture group, so every pattern that embeds this fragment gains one group per
   * label position.
   */
  private static final String LABEL_PATTERN =
      "(\\p{Alpha}+|A)" + ARITY_TOKEN + NUMBER_PATTERN;
  /**
   * Argument separator: a comma with optional whitespace around it. parseLabelSet also splits the
   * label list on it.
   */
  private static final String SEP_TOKEN =
      "\\s*,\\s*";
  /**
   * Separator inside a set of numbers. It is a semicolon, not a comma, so a set such as {1; 2} can
   * sit in a comma-separated argument list without being mistaken for two arguments.
   */
  private static final String SET_SEP_TOKEN =
      "\\s*;\\s*";
  /**
   * A non-empty set in braces, such as {0; 3; 5}. An empty {} does not match, and no whitespace is
   * allowed just inside the braces. The repeat part is a capture group, so each embedded set adds
   * one extra group after the group for the whole set.
   */
  private static final String SET_OF_NUMBERS_PATTERN =
      "\\{" + NUMBER_PATTERN + "(" + SET_SEP_TOKEN + NUMBER_PATTERN + ")*" + "\\}";

  /**
   * Command keyword, passed to the superclass and named in the invalid-argument message.
   */
  private static final String AUTOMATON_KEY =
      "automaton";
  /**
   * Groups: new name, maximum, inner and outer interface size, signature name, number of colors.
   * Whitespace is allowed only around the equals sign and the commas, never next to the
   * parentheses.
   */
  private static final String COLORABILITY_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.COLORABILTY_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * Same argument shape as the colorability pattern. Only the token differs, and the sixth group
   * is the size passed to the dominating-set action.
   */
  private static final String DOMINATING_SET_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.DOMINATING_SET_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * Shorter head than the other kinds: only one number comes before the signature, followed by
   * divisor and remainder. The label list is optional; if present it must follow a comma and be
   * wrapped in braces, as in ..., 3, 1, {a:2, b:2}).
   */
  private static final String EDGE_COUNTING_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.EDGE_COUNTING_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NUMBER_PATTERN + ")" + "(" + SEP_TOKEN + "\\{" + "(" + LABEL_PATTERN + "(" + SEP_TOKEN
          + LABEL_PATTERN + ")*" + ")" + "\\})?" + "\\)";
  /**
   * Four arguments: the three interface sizes and the signature name, with no kind-specific value.
   */
  private static final String LINK_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.LINK_TOKEN + "\\((" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "("
          + NAME_PATTERN + ")" + "\\)";
  /**
   * The fifth argument is the maximum, which execute bounds by the maximum interface.
   */
  private static final String MAXIMUM_EDGE_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.MAXIMUM_EDGE_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * Same shape as the maximum-edge pattern. The fifth argument is the maximum that execute checks
   * in the same way.
   */
  private static final String MAXIMUM_VERTEX_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.MAXIMUM_VERTEX_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * The fifth argument is the minimum, which execute bounds by zero and by the maximum interface.
   */
  private static final String MINIMUM_EDGE_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.MINIMUM_EDGE_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * Same shape as the minimum-edge pattern. Only the token tells the two apart.
   */
  private static final String MINIMUM_VERTEX_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.MINIMUM_VERTEX_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";
  /**
   * Same four-argument shape as LINK_PARAMETER, so the two stay apart only through their tokens,
   * and execute tests LINK_PARAMETER first.
   */
  private static final String NO_ISOLATED_NODES_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.NO_ISOLATED_NODE_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + "\\)";
  /**
   * Two node sets follow the signature. Each embedded set brings its own inner repeat group, so
   * the first set is group 6 and the second is group 8, which execute reads as list indices 5 and
   * 7.
   */
  private static final String PATH_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.PATH_AUTOMATON_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + SET_OF_NUMBERS_PATTERN + ")" + SEP_TOKEN + "("
          + SET_OF_NUMBERS_PATTERN + ")" + "\\)";
  /**
   * Takes the names of two stored automata instead of interface sizes and a signature.
   */
  private static final String PRODUCT_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.PRODUCT_TOKEN + "\\((" + NAME_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + "\\)";
  /**
   * The only pattern with a literal keyword rather than a Console token. The second argument names
   * either a cospan or a decomposition, and execute asks the repository which one it is.
   */
  private static final String SHIFT_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + "shift" + "\\((" + NAME_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + "\\)";
  /**
   * The last argument names a graph stored in the repository.
   */
  private static final String SUBGRAPH_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.SUBGRAPH_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + "\\)";
  /**
   * Same shape as PRODUCT_PARAMETER. execute tests product before union, so the two stay distinct
   * only while their tokens differ.
   */
  private static final String UNION_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.UNION_TOKEN + "\\((" + NAME_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + "\\)";
  /**
   * Like the other five-number shapes, but with divisor and remainder as the last two groups.
   */
  private static final String VERTEX_COUNTING_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.VERTEX_COUNTING_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "("
          + NUMBER_PATTERN + ")" + "\\)";
  /**
   * The fifth argument is the size passed to the vertex-cover action.
   */
  private static final String VERTEX_COVER_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + Console.VERTEX_COVER_TOKEN + "\\((" + NUMBER_PATTERN + ")"
          + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN
          + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";

  /**
   * The single instance, created lazily by getCommand.
   */
  private static AutomatonCommand command =
      null;

  /**
   * Creates the command on the first call and returns that same object on later calls. With the
   * constructor private, this method is the only way to get an instance.
   */
  protected static AutomatonCommand getCommand() {
    if (command == null)
      command = new AutomatonCommand();
    return command;
  }

  /**
   * Turns the text between the braces of an edge-counting line into Connect operations. Example:
   * "a:2, b:3" splits on commas into "a:2" and "b:3", and each of these splits on the colon into a
   * name and an arity, giving getConnect("a", 2) and getConnect("b", 3).
   */
  private static Set<Operation.Connect> parseLabelSet(String labelString) {
    // A null string means the optional label list was left out. The caller then replaces the null
    // result with every Connect operation of the signature.
    if (labelString == null)
      return null;

    Set<Operation.Connect> edgeSet =
        new HashSet<Operation.Connect>();
    // The text has already matched LABEL_PATTERN, so each piece contains exactly one colon and
    // array[1] is a digit run.
    for (String label : labelString.split(SEP_TOKEN)) {
      String[] array =
          label.split(ARITY_TOKEN);
      edgeSet.add(Operation.getConnect(array[0], Integer.parseInt(array[1])));
    }
    return edgeSet;
  }

  /**
   * Parses a set written as {1; 4; 7} into the integers 1, 4 and 7. Because the result is a
   * HashSet, repeated numbers collapse: {2; 2} yields a single element.
   */
  private static Set<Integer> parseNodeSet(String nodeString) {
    if (nodeString == null)
      return null;
    // Returns null instead of throwing when the text is not a non-empty set in braces.
    if (!nodeString.matches(SET_OF_NUMBERS_PATTERN))
      return null;

    Set<Integer> nodeSet =
        new HashSet<Integer>();
    // Drops the opening and closing brace, so {1; 4} becomes "1; 4".
    nodeString =
        nodeString.substring(1, nodeString.length() - 1);
    // Splitting on the semicolon separator also removes the whitespace around it, and the pattern
    // allows none next to the braces, so every piece is a bare digit run.
    for (String node : nodeString.split(SET_SEP_TOKEN)) {
      nodeSet.add(Integer.parseInt(node));
    }
    return nodeSet;
  }

  /**
   * Registers the keyword, the message key for the command and the help file with the superclass.
   */
  private AutomatonCommand() {
    super(AUTOMATON_KEY, "raven.command.automaton", AUTOMATON_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter(String line) {
    // String.matches must cover the whole line, so leading or trailing blanks, or a space before
    // an opening parenthesis, make every pattern fail.
    if (line.matches(COLORABILITY_PARAMETER) || line.matches(DOMINATING_SET_PARAMETER)
        || line.matches(EDGE_COUNTING_PARAMETER)
        || line.matches(LINK_PARAMETER) || line.matches(MAXIMUM_EDGE_PARAMETER)
        || line.matches(MAXIMUM_VERTEX_PARAMETER)
        || line.matches(MINIMUM_VERTEX_PARAMETER) || line.matches(MINIMUM_EDGE_PARAMETER)
        || line.matches(NO_ISOLATED_NODES_PARAMETER)
        || line.matches(PATH_PARAMETER) || line.matches(PRODUCT_PARAMETER)
        || line.matches(SHIFT_PARAMETER)
        || line.matches(SUBGRAPH_PARAMETER) || line.matches(UNION_PARAMETER)
        || line.matches(VERTEX_COUNTING_PARAMETER)
        || line.matches(VERTEX_COVER_PARAMETER))
      return true;
    return false;
  }

  @Override
  public void execute(String parameter) {
    // Checks the input again, because execute can be called without a prior matchesParameter call.
    if (!matchesParameter(parameter))
      throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument",
          AUTOMATON_KEY));

    /*
     * Parts of an automaton command
     */
    String name = null;
    // Numeric locals start at 0 and keep that value in branches that never read them. The product,
    // union and shift branches set maxInterface from an input automaton only so the final message
    // can show it.
    int maxInterface = 0;
    int innerInterface = 0;
    int outerInterface = 0;
    Signature signature = null;
    String signatureName = null;

    /*
     * Different sort of automata
     */
    int colors = 0;
    int divisor = 0;
    int remainder = 0;
    Set<Operation.Connect> edgeSet = null;
    int maximum = 0;
    int minimum = 0;
    Set<Integer> sourceNodes = null;
    Set<Integer> targetNodes = null;
    int size = 0;
    Graph subgraph = null;
    String subgraphName = null;
    String firstName = null;
    String secondName = null;
    Automaton first = null;
    Automaton second = null;
    // Capture groups of the matched pattern, in group order: index 0 holds group 1, the new name.
    List<String> list = null;

    /*
     * The actual computation is carried out by an action instance.
     */
    ComputationAction<? extends Automaton> action = null;

    // Several patterns share an argument shape and differ only in their token. Each branch parses
    // the line again with its own pattern, and the first pattern that matches decides the branch.
    if (parameter.matches(COLORABILITY_PARAMETER)) {
      // Indices 0 to 5 hold name, maximum, inner and outer interface size, signature name and
      // color count.
      list = getProperties(parameter, COLORABILITY_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      colors = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      // The signature name is checked in the repository before the entry is fetched and cast
      // below.
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      // Nothing is computed yet. The computation starts at action.execute() after the if-chain.
      action =
          new ColorabilityAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              colors);
    } else if (parameter.matches(LINK_PARAMETER)) {
      // The link pattern has no sixth group, so the signature name at index 4 is the last value
      // read.
      list = getProperties(parameter, LINK_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new LinkAutomatonAction(maxInterface, innerInterface, outerInterface, signature);
    } else if (parameter.matches(DOMINATING_SET_PARAMETER)) {
      // The kind-specific value at index 5 is read as the size.
      list = getProperties(parameter, DOMINATING_SET_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      size = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new DominatingSetAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              size);
    } else if (parameter.matches(EDGE_COUNTING_PARAMETER)) {
      list = getProperties(parameter, EDGE_COUNTING_PARAMETER);
      // Groups in order: name, maximum interface, signature, divisor, remainder, the optional
      // ", {...}" part and the label list inside its braces. The interface sizes stay 0.
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      signatureName = list.get(2);
      divisor = Integer.parseInt(list.get(3));
      remainder = Integer.parseInt(list.get(4));
      // Index 6 is group 7, the label list inside the braces. Index 5 holds the whole optional
      // part with its leading comma and is skipped.
      edgeSet = parseLabelSet(list.get(6));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // Counting modulo the divisor needs 0 <= remainder < divisor. Divisor 3 with remainder 2
      // passes, remainder 3 is rejected, and divisor 0 is rejected outright.
      if (divisor < 1)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.divisorLessOne"));
      if (remainder < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.remainderLessZero"));
      if (remainder >= divisor)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.remainderGreaterOrEqualDivisor"));

      signature =
          (Signature) Console.repo.get(signatureName);
      /*
       * If label-string was omitted, we will count with respect to all labels.
       */
      if (edgeSet == null) {
        edgeSet =
            new HashSet<Operation.Connect>();
        // Only Connect operations are collected. Other operations of the signature are skipped.
        for (Operation letter : signature) {
          if (letter instanceof Operation.Connect)
            edgeSet.add((Operation.Connect) letter);
        }
      }

      action =
          new EdgeCountingAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              divisor, remainder, edgeSet);
    } else if (parameter.matches(MAXIMUM_EDGE_PARAMETER)) {
      list = getProperties(parameter, MAXIMUM_EDGE_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      maximum = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // The maximum must lie in 0..maxInterface. With a maximum interface of 4, a maximum of 5 is
      // rejected.
      if (maximum < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.maximumLessZero"));
      if (maximum > maxInterface)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.maximumGreaterThanMaximumInterface"));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new MaximumEdgeAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              maximum);
    } else if (parameter.matches(MAXIMUM_VERTEX_PARAMETER)) {
      list = getProperties(parameter, MAXIMUM_VERTEX_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      maximum = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // Same range rule as for edges: 0 <= maximum <= maxInterface.
      if (maximum < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.maximumLessZero"));
      if (maximum > maxInterface)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.maximumGreaterThanMaximumInterface"));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new MaximumVertexAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              maximum);
    } else if (parameter.matches(MINIMUM_EDGE_PARAMETER)) {
      list = getProperties(parameter, MINIMUM_EDGE_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      minimum = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // The minimum must lie in 0..maxInterface. With a maximum interface of 2, a minimum of 3 is
      // rejected.
      if (minimum < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.minimumLessZero"));
      if (minimum > maxInterface)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.minimumGreaterThanMaximumInterface"));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new MinimumEdgeAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              minimum);
    } else if (parameter.matches(MINIMUM_VERTEX_PARAMETER)) {
      list = getProperties(parameter, MINIMUM_VERTEX_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      minimum = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // Same range rule as for the minimum-edge kind.
      if (minimum < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.minimumLessZero"));
      if (minimum > maxInterface)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.minimumGreaterThanMaximumInterface"));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new MinimumVertexAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              minimum);
    } else if (parameter.matches(NO_ISOLATED_NODES_PARAMETER)) {
      // Like the link branch, this reads only the four common arguments.
      list = getProperties(parameter, NO_ISOLATED_NODES_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new NoIsolatedNodesAutomatonAction(maxInterface, innerInterface, outerInterface, signature);
    } else if (parameter.matches(PATH_PARAMETER)) {
      list = getProperties(parameter, PATH_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      // Index 6 is the repeat group inside the first set, so the two sets come from indices 5 and
      // 7. The pattern already required each set to be a non-empty brace list, so parseNodeSet
      // gets text it accepts.
      sourceNodes = parseNodeSet(list.get(5));
      targetNodes = parseNodeSet(list.get(7));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new PathAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              sourceNodes, targetNodes);
    } else if (parameter.matches(PRODUCT_PARAMETER)) {
      // Indices 1 and 2 name the two existing automata to combine.
      list = getProperties(parameter, PRODUCT_PARAMETER);
      name = list.get(0);
      firstName = list.get(1);
      secondName = list.get(2);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      // Both operands must be stored automata before they are fetched and cast.
      if (!Console.repo.isAutomaton(firstName))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", firstName));
      if (!Console.repo.isAutomaton(secondName))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", secondName));

      first =
          (Automaton) Console.repo.get(firstName);
      second =
          (Automaton) Console.repo.get(secondName);

      // Both operands need the same maximum interface and equal alphabets. The first operand's
      // maximum interface is then kept for the final message.
      if (first.getMaximumInterface() != second.getMaximumInterface())
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.differentMaximumInterfaces"));
      if (!(first.getAlphabet().equals(second.getAlphabet())))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.differentSignatures"));
      maxInterface =
          first.getMaximumInterface();

      action =
          new ProductAutomatonAction(first, second);
    } else if (parameter.matches(SHIFT_PARAMETER)) {
      // Index 1 names the automaton and index 2 names the cospan or decomposition.
      list = getProperties(parameter, SHIFT_PARAMETER);
      name = list.get(0);
      String automatonName = list.get(1);
      String cospanOrDecompositionName = list.get(2);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isAutomaton(automatonName))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", automatonName));
      // The second name is accepted if it denotes either a cospan or a decomposition.
      if (!Console.repo.isCospan(cospanOrDecompositionName)
          && !Console.repo.isDecomposition(cospanOrDecompositionName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.cospanOrDecompositionNotFound", cospanOrDecompositionName));

      Automaton automaton =
          (Automaton) Console.repo.get(automatonName);
      CospanDecomposition decomposition = null;
      Cospan cospan = null;
      // A cospan is first split into a decomposition with the default algorithm, so both kinds of
      // input reach the same checks below.
      if (Console.repo.isCospan(cospanOrDecompositionName)) {
        cospan =
            (Cospan) Console.repo.get(cospanOrDecompositionName);
        CospanDecompositionAlgorithm algorithm =
            new DefaultCospanDecompositionAlgorithm();
        decomposition =
            algorithm.decompose(cospan);
      } else
        decomposition =
            (CospanDecomposition) Console.repo.get(cospanOrDecompositionName);

      // The width must fit the automaton. A decomposition of width 3 is rejected for an automaton
      // whose maximum interface is 2.
      if (decomposition.getWidth() > automaton.getMaximumInterface())
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.widthGreaterThanMaximumInterface"));

      if (automaton.getInnerInterface() != decomposition.getInnerInterfaceSize())
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.differentInnerInterfaces"));
      // Unlike product and union, which need equal alphabets, shift only needs the automaton's
      // alphabet to contain the decomposition's signature.
      if (!(automaton.getAlphabet().contains(decomposition.getSignature())))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.differentSignatures"));

      // Only used in the closing message. The new automaton's size comes from the action itself.
      maxInterface =
          automaton.getMaximumInterface();

      action =
          new ShiftAutomatonAction(automaton, decomposition);
    } else if (parameter.matches(SUBGRAPH_PARAMETER)) {
      list = getProperties(parameter, SUBGRAPH_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      subgraphName = list.get(5);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // The entry must exist and be a Graph. Because || short-circuits, the instanceof test runs
      // only after contains has succeeded.
      if (!Console.repo.contains(subgraphName) || !(Console.repo.get(subgraphName) instanceof Graph))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.graphNotFound", subgraphName));

      signature =
          (Signature) Console.repo.get(signatureName);
      subgraph =
          (Graph) Console.repo.get(subgraphName);

      action =
          new SubgraphAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              subgraph);
    } else if (parameter.matches(UNION_PARAMETER)) {
      // Same checks as the product branch. Only the action built at the end differs.
      list = getProperties(parameter, UNION_PARAMETER);
      name = list.get(0);
      firstName = list.get(1);
      secondName = list.get(2);
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isAutomaton(firstName))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", firstName));
      if (!Console.repo.isAutomaton(secondName))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", secondName));

      first =
          (Automaton) Console.repo.get(firstName);
      second =
          (Automaton) Console.repo.get(secondName);

      // Both operands need the same maximum interface and equal alphabets, and the first one's
      // maximum interface is kept for the message.
      if (first.getMaximumInterface() != second.getMaximumInterface())
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.differentMaximumInterfaces"));
      if (!(first.getAlphabet().equals(second.getAlphabet())))
        throw new IllegalArgumentException(Console.messages.getString("raven.text.differentSignatures"));
      maxInterface =
          first.getMaximumInterface();

      action =
          new UnionAutomatonAction(first, second);
    } else if (parameter.matches(VERTEX_COUNTING_PARAMETER)) {
      // Unlike edge counting, this shape carries inner and outer interface sizes, so divisor and
      // remainder sit at indices 5 and 6.
      list = getProperties(parameter, VERTEX_COUNTING_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      divisor = Integer.parseInt(list.get(5));
      remainder = Integer.parseInt(list.get(6));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));
      // Same modular rule as for edge counting: divisor at least 1 and 0 <= remainder < divisor.
      if (divisor < 1)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.divisorLessOne"));
      if (remainder < 0)
        throw new IllegalArgumentException(Console.messages.getString("raven.exception.remainderLessZero"));
      if (remainder >= divisor)
        throw new IllegalArgumentException(
            Console.messages.getString("raven.exception.remainderGreaterOrEqualDivisor"));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new VertexCountingAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              divisor, remainder);
    } else if (parameter.matches(VERTEX_COVER_PARAMETER)) {
      list = getProperties(parameter, VERTEX_COVER_PARAMETER);
      name = list.get(0);
      maxInterface = Integer.parseInt(list.get(1));
      innerInterface = Integer.parseInt(list.get(2));
      outerInterface = Integer.parseInt(list.get(3));
      signatureName = list.get(4);
      // The kind-specific value at index 5 is read as the cover size.
      size = Integer.parseInt(list.get(5));
      if (name == null)
        throw new NullPointerException(Console.messages.getString("raven.text.automatonNameIsNull"));
      if (name.isEmpty())
        throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNameIsEmpty"));
      if (!Console.repo.isSignature(signatureName))
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.signatureNotFound", signatureName));

      signature =
          (Signature) Console.repo.get(signatureName);

      action =
          new VertexCoverAutomatonAction(maxInterface, innerInterface, outerInterface, signature,
              size);
    } else
      throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument",
          AUTOMATON_KEY));

    // The progress listener is optional. Without one, the action runs with no progress reporting.
    if (Console.progressThread != null)
      action.addComputationListener(Console.progressThread);
    // Every branch either assigns action or throws, so action is non-null here.
    action.execute();

    // The runtime is printed before the result is stored and announced.
    printRuntime(action.getElapsedTime());
    // The result is stored under the new name through Repository.getRepository(), while the
    // lookups above went through Console.repo.
    Repository.getRepository().put(name, action.getResult());
    // The message shows maxInterface. This is why the combining branches copy it from an input
    // automaton instead of leaving it at 0.
    Console.out.println(Console.messages.getString("raven.text.automatonAdded",
        name, String.valueOf(maxInterface)));
  }
}

/*
 * Builds the syntax tree for SGF text: each nested class is one kind of term, and every term
 * records the line and column where it starts. The constructors are private, so terms are made
 * only through the static create methods, which take the position first and then the term's parts.
 * Lists passed in are stored as given, not copied, and most getters wrap them in unmodifiable
 * views, so callers cannot change a term through a getter but still see later changes to the
 * original list. Each term's toString writes it back in a form close to SGF syntax, calling
 * toString on its child terms and passing lists with a separator to listString.
 */
package de.lorronix.inf.ti.graph.io;

import static de.lorronix.inf.ti.util.StringUtils.listString;
import static java.util.Collections.unmodifiableList;

import de.lorronix.inf.ti.util.StringUtils;

import java.util.List;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Inner classes for each grammar term to be returned as a syntax tree object while parsing.
 *
 * They are kept quite open and simple.
 */
class SgfTerm {

  /* ### position-tracking */
  protected int line;
  /**
   * Both position fields are protected and are set once by the constructors; nothing in these
   * classes changes them afterwards.
   */
  protected int column;

  /**
   * Sets both positions to -1; every subclass shown calls the two-argument constructor instead.
   */
  private SgfTerm() {
    this.line = -1;
    this.column = -1;
  }

  private SgfTerm(int line, int column) {
    this.line = line;
    this.column = column;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  /**
   * Base class for everything having a name within the SGF
   */
  static class NamedTerm extends SgfTerm {

    /**
     * The name may be null, as the unnamed-edge branch in EdgeDefTerm.toString shows; other
     * subclasses pass it straight into their output, so a null name appears there as the text
     * null.
     */
    private String name;

    private NamedTerm(int line, int column, String name) {
      super(line, column);
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /* ### Local Definitions */
  static class LetTerm extends NamedTerm {

    /**
     * Can be any term, such as a graph, morphism or rule; toString calls value.toString(), so
     * value must not be null when the term is printed.
     */
    private SgfTerm value;

    private LetTerm(int l, int c, String name, SgfTerm value) {
      super(l, c, name);
      this.value = value;
    }

    public SgfTerm getValue() {
      return value;
    }


    @Override
    public String toString() {
      return String.format("%s = %s", getName(), value.toString());
    }
  }

  /**
   * Builds a binding of a name to a term at the given position; the value is stored as given.
   */
  public static LetTerm createLetTerm(int l, int c, String name, SgfTerm value) {
    return new LetTerm(l, c, name, value);
  }


  /* ### Nodes and edges */
  static class NodeDefTerm extends NamedTerm {

    private NodeDefTerm(int line, int column, String name) {
      super(line, column, name);
    }

    @Override
    public String toString() {
      return String.format("node %s", getName());
    }
  }

  public static NodeDefTerm createNodeDefTerm(int l, int c, String name) {
    return new NodeDefTerm(l, c, name);
  }


  /**
   * Extends NamedTerm because an edge may have an identifier of its own, besides its label and the
   * nodes it connects.
   */
  static class EdgeDefTerm extends NamedTerm {

    private String label;
    /**
     * Holds the node names in the order given, so their order in the list is their order in the
     * edge's printed argument list.
     */
    private List<String> nodes;

    private EdgeDefTerm(int line, int column, String name, String label, List<String> nodes) {
      super(line, column, name);
      this.label = label;
      this.nodes = nodes;
    }

    public String getLabel() {
      return label;
    }

    public List<String> getNodes() {
      return unmodifiableList(nodes);
    }

    @Override
    public String toString() {
      String name = getName();
      // The name is optional: with name e1 and label a the output starts with e1:a(, while an
      // unnamed edge with label a starts with a(; both then list the nodes separated by a comma
      // and a space.
      if (name != null) {
        return String.format("%s:%s(%s)", name, label, listString(nodes, ", "));
      } else {
        return String.format("%s(%s)", label, listString(nodes, ", "));
      }
    }
  }

  public static EdgeDefTerm createEdgeDefTerm(int l, int c, String name, String label,
      List<String> nodes) {
    return new EdgeDefTerm(l, c, name, label, nodes);
  }

  /* ### Graphs */
  static class GraphDefTerm extends SgfTerm {

    /**
     * Protected so that IfGraphDefTerm can reuse the element list and blockString without its own
     * copy.
     */
    protected List<SgfTerm> elems;

    private GraphDefTerm(int l, int c, List<SgfTerm> elems) {
      super(l, c);
      this.elems = elems;
    }

    public List<SgfTerm> getElements() {
      return unmodifiableList(elems);
    }

    /**
     * Shared by this class's toString and IfGraphDefTerm's toString, so both print the elements
     * with the same "; " separator.
     */
    protected String blockString() {
      return listString(elems, "; ");
    }

    @Override
    public String toString() {
      return String.format("graph { %s }", blockString());
    }
  }

  public static GraphDefTerm createGraphDefTerm(int l, int c, List<SgfTerm> elems) {
    return new GraphDefTerm(l, c, elems);
  }

  /**
   * Adds two lists of references to the inherited elements; they are printed before the => and
   * after the <= that surround the element block.
   */
  static class IfGraphDefTerm extends GraphDefTerm {

    private List<RefTerm> leftInterface;
    private List<RefTerm> rightInterface;

    private IfGraphDefTerm(int l, int c, List<SgfTerm> elems, List<RefTerm> left,
        List<RefTerm> right) {
      super(l, c, elems);
      this.leftInterface = left;
      this.rightInterface = right;
    }

    public List<RefTerm> getLeftInterface() {
      return unmodifiableList(leftInterface);
    }

    public List<RefTerm> getRightInterface() {
      return unmodifiableList(rightInterface);
    }

    @Override
    public String toString() {
      // Prints the left list in brackets, then => and the element block in braces, then <= and the
      // right list in brackets, all inside ifgraph { }.
      return String.format("ifgraph { [%s] => { %s } <= [%s] }",
          listString(leftInterface, ", "), blockString(), listString(rightInterface, ", "));
    }
  }

  public static IfGraphDefTerm createIfGraphDefTerm(int l, int c, List<SgfTerm> elems,
      List<RefTerm> left, List<RefTerm> right) {
    return new IfGraphDefTerm(l, c, elems, left, right);
  }


  /* ### Morphisms */
  static class MapstoTerm extends SgfTerm {

    /**
     * Both sides are plain names, not terms, so a mapping carries no position of its own for each
     * side.
     */
    private String left;
    private String right;

    private MapstoTerm(int line, int column, String left, String right) {
      super(line, column);
      this.left = left;
      this.right = right;
    }

    public String getLeft() {
      return left;
    }

    public String getRight() {
      return right;
    }

    @Override
    public String toString() {
      return String.format("%s => %s", left, right);
    }
  }

  public static MapstoTerm createMapstoTerm(int l, int c, String left, String right) {
    return new MapstoTerm(l, c, left, right);
  }

  static class MorphismDefTerm extends SgfTerm {

    private List<SgfTerm.MapstoTerm> maps;
    /**
     * The source and target may each be null; toString leaves out the from or to clause for
     * whichever one is null.
     */
    private SgfTerm from;
    private SgfTerm to;

    private MorphismDefTerm(int line, int column, SgfTerm from, SgfTerm to,
        List<MapstoTerm> maps) {
      super(line, column);
      this.maps = maps;
      this.from = from;
      this.to = to;
    }

    public List<MapstoTerm> getMaps() {
      return unmodifiableList(maps);
    }

    public SgfTerm getFrom() {
      return from;
    }

    public SgfTerm getTo() {
      return to;
    }

    @Override
    public String toString() {
      StringBuilder buf = new StringBuilder();
      buf.append("morphism ");
      // Each clause is added separately, so a morphism with only a target prints as morphism
      // followed by the to clause and the map block.
      if (from != null) {
        buf.append(" from ");
        buf.append(from.toString());
      }
      if (to != null) {
        buf.append(" to ");
        buf.append(to.toString());
      }
      buf.append(" { ");
      // The mappings are joined with "; " inside the braces, matching the separator used for graph
      // blocks.
      buf.append(StringUtils.listString(maps, "; "));
      buf.append(" }");
      return buf.toString();
    }
  }

  public static MorphismDefTerm createMorphismDefTerm(int l, int c, SgfTerm from, SgfTerm to,
      List<SgfTerm.MapstoTerm> maps) {
    return new MorphismDefTerm(l, c, from, to, maps);
  }


  /* ### Traces */
  static class TraceDefTerm extends SgfTerm {

    private List<SgfTerm> morphisms;

    private TraceDefTerm(int line, int column, List<SgfTerm> morphisms) {
      super(line, column);
      this.morphisms = morphisms;
    }

    /**
     * Unlike most other getters here, this returns the stored list itself rather than an
     * unmodifiable view, so a change made through it changes the term.
     */
    public List<SgfTerm> getMorphisms() {
      return morphisms;
    }
  }

  public static TraceDefTerm createTraceDefTerm(int line, int column, List<SgfTerm> morphisms) {
    return new TraceDefTerm(line, column, morphisms);
  }


  /* ### Rules */
  static class RuleDefTerm extends SgfTerm {

    private SgfTerm left;
    private SgfTerm right;
    private SgfTerm morphism;
    /**
     * Null stands for a rule with no NACs; the five-argument factory overload passes null.
     */
    private @Nullable List<SgfTerm> nacs;

    private RuleDefTerm(int line, int column, SgfTerm left, SgfTerm right, SgfTerm morphism,
        @Nullable List<SgfTerm> nacs) {
      super(line, column);
      this.left = left;
      this.right = right;
      this.morphism = morphism;
      this.nacs = nacs;
    }

    public SgfTerm getLeft() {
      return left;
    }

    public SgfTerm getRight() {
      return right;
    }

    public SgfTerm getMorphism() {
      return morphism;
    }

    public @Nullable List<SgfTerm> getNacs() {
      return nacs;
    }

    /**
     * Prints only left, right and morphism, never the NACs; all three must not be null when this
     * runs.
     */
    @Override
    public String toString() {
      return String.format("rule { left=%s; right=%s; morphism=%s; }",
          left.toString(
          ), right.toString(), morphism.toString());
    }
  }

  public static RuleDefTerm createRuleDefTerm(int l, int c, SgfTerm left, SgfTerm right,
      SgfTerm morph, @Nullable List<SgfTerm> nacs) {
    return new RuleDefTerm(l, c, left, right, morph, nacs);
  }

  /**
   * Convenience overload for a rule without NACs; it delegates with null so both overloads share
   * one construction path.
   */
  public static RuleDefTerm createRuleDefTerm(int l, int c, SgfTerm left, SgfTerm right,
      SgfTerm morph) {
    return SgfTerm.createRuleDefTerm(l, c, left, right, morph, null);
  }


  /* ### Quick Rules */
  static class QuickRuleDefTerm extends SgfTerm {

    private SgfTerm left;
    private SgfTerm right;
    private @Nullable List<SgfTerm> nacs;

    private QuickRuleDefTerm(int line, int column, SgfTerm left, SgfTerm right,
        List<SgfTerm> nacs) {
      super(line, column);
      this.left = left;
      this.right = right;
      this.nacs = nacs;
    }

    public SgfTerm getLeft() {
      return left;
    }

    public SgfTerm getRight() {
      return right;
    }

    public @Nullable List<SgfTerm> getNacs() {
      return nacs;
    }

    @Override
    public String toString() {
      // A null NAC list leaves out the NOT part; otherwise the list is printed through its own
      // toString after NOT.
      if (nacs == null) {
        return String.format("rule { %s => %s }", left, right);
      } else {
        return String.format("rule { %s => %s, NOT %s}", left, right, nacs);
      }
    }
  }

  public static QuickRuleDefTerm createQuickRuleDefTerm(int l, int c, SgfTerm left, SgfTerm right,
      @Nullable List<SgfTerm> nacs) {
    return new QuickRuleDefTerm(l, c, left, right, nacs);
  }

  public static QuickRuleDefTerm createQuickRuleDefTerm(int l, int c, SgfTerm left,
      SgfTerm right) {
    // Delegates with null NACs, so the printed form is the short rule { left => right } variant.
    return SgfTerm.createQuickRuleDefTerm(l, c, left, right, null);
  }


  /* ### GTS and ETS */
  static class GtsDefTerm extends SgfTerm {

    /**
     * Chooses the output form in toString: when true, the entries are printed under morphisms
     * inside system { }; when false, under rules inside gts { }.
     */
    private boolean isETS;
    private SgfTerm initial;
    private List<SgfTerm> rules;

    private GtsDefTerm(int line, int column, SgfTerm initial, List<SgfTerm> rules, boolean isETS) {
      super(line, column);
      this.isETS = isETS;
      this.initial = initial;
      this.rules = rules;
    }

    public SgfTerm getInitial() {
      return initial;
    }

    public List<SgfTerm> getRules() {
      return unmodifiableList(rules);
    }

    public boolean isExplicitTransitionSystem() {
      return isETS;
    }

    @Override
    public String toString() {
      if (isETS) {
        return String.format("system { initial = %s; morphisms = [%s] }",
            initial.toString(), listString(rules, ", "));
      } else {
        return String.format("gts { initial = %s; rules = [%s] }",
            initial.toString(), listString(rules, ", "));
      }
    }
  }

  /**
   * Same constructor as createEtsDefTerm but with the flag false; the two differ only in that flag
   * and in visibility, this one being package-private.
   */
  static GtsDefTerm createGtsDefTerm(int l, int c, SgfTerm initial, List<SgfTerm> rules) {
    return new GtsDefTerm(l, c, initial, rules, false);
  }

  public static GtsDefTerm createEtsDefTerm(int l, int c, SgfTerm initial, List<SgfTerm> rules) {
    return new GtsDefTerm(l, c, initial, rules, true);
  }


  /**
   * A use of a name rather than a definition; it prints the name in angle brackets, for example
   * <g1>.
   */
  static class RefTerm extends NamedTerm {

    private RefTerm(int line, int column, String name) {
      super(line, column, name);
    }

    @Override
    public String toString() {
      return String.format("<%s>", getName());
    }
  }

  public static RefTerm createRefTerm(int l, int c, String name) {
    return new RefTerm(l, c, name);
  }


  /**
   * Holds only the name of the term to copy and prints it as copy(name).
   */
  static class CopyTerm extends NamedTerm {

    private CopyTerm(int line, int column, String name) {
      super(line, column, name);
    }

    @Override
    public String toString() {
      return String.format("copy(%s)", getName());
    }
  }

  public static CopyTerm createCopyTerm(int l, int c, String name) {
    return new CopyTerm(l, c, name);
  }
}

/*
 * Models the operations of a graph term as a closed set of kinds: five singleton operations (fuse,
 * perm, res, trans, vertex) and connect operations identified by an edge label and an arity. The
 * static parse turns text into operations, accepting either connect(label:arity) or the exact
 * token of a singleton. toString or the instance parse turn an operation back into text. Connect
 * instances are interned in connectMap through getConnect, so the same label and arity always
 * yield the same object. The nested Comparator orders operations by kind alone, with connect first
 * and vertex last.
 */
package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.regex.MatchResult;

public abstract class Operation implements Data, Serializable {
  public static enum Type implements Data.Type {
    operation;
  }

  private static final long serialVersionUID = -3460791386132048965L;

  public static final Operation.Comparator COMPARATOR = new Operation.Comparator();

  public static final String CONNECT_TOKEN = "connect";

  public static final String FUSE_TOKEN = "fuse";

  public static final String PERM_TOKEN = "perm";

  public static final String RES_TOKEN = "res";

  public static final String TRANS_TOKEN = "trans";

  public static final String VERTEX_TOKEN = "vertex";

  public static final String ARITY_TOKEN = ":";

  /**
   * Matches a whole connect term such as connect(A:2); group 1 is the label and group 2 the
   * decimal arity.
   */
  private static final String CONNECT_PATTERN = CONNECT_TOKEN + "\\((\\p{Alpha}+|A):(\\d+)\\)";

  /**
   * Same shape without the connect prefix, so it matches the keys that getConnect builds, e.g.
   * (A:2); the map comparator uses it to split those keys.
   */
  private static final String MAP_PATTERN = "\\((\\p{Alpha}+|A):(\\d+)\\)";

  /**
   * Returns a shared instance: a connect term goes through getConnect, so parsing connect(B:3)
   * twice gives the same object. Text is compared exactly, so surrounding blanks or different
   * letter case end in IllegalArgumentException.
   */
  public static Operation parse(final String text) {
    MatchResult result = null;
    if (text.matches(CONNECT_PATTERN)) {
      // matches() has already shown that the whole text fits, so findInLine succeeds and match()
      // holds the two groups.
      try (Scanner scanner = new Scanner(text)) {
        scanner.findInLine(CONNECT_PATTERN);
        result = scanner.match();
      }
      // An arity beyond int range still passes the \d+ test but makes parseInt throw
      // NumberFormatException.
      return getConnect(result.group(1), Integer.parseInt(result.group(2)));
    } else if (text.equals(getFuse().toString())) {
      return fuse;
    } else if (text.equals(getPerm().toString())) {
      return perm;
    } else if (text.equals(getRes().toString())) {
      return res;
    } else if (text.equals(getTrans().toString())) {
      return trans;
    } else if (text.equals(getVertex().toString())) {
      return vertex;
    } else {
      throw new IllegalArgumentException("Unparsable operation string.");
    }
  }

  /**
   * Interns connect operations: label A with arity 2 gives the key (A:2). The first request
   * creates the instance and later requests return that same one from the static map.
   */
  public static Connect getConnect(final String label, final int arity) {
    final StringBuilder builder = new StringBuilder();
    builder.append("(").append(label).append(ARITY_TOKEN).append(String.valueOf(arity))
        .append(")");
    final String key = builder.toString();
    if (!connectMap.containsKey(key)) {
      connectMap.put(key, new Connect(label, arity));
    }
    return connectMap.get(key);
  }

  /**
   * \p{Alpha} covers ASCII letters only here, and the + rejects the empty string; null returns
   * false instead of throwing.
   */
  public static boolean isLabelValid(final String label) {
    if (label == null) {
      return false;
    }
    return label.matches("\\p{Alpha}+|" + DEFAULT_EDGE_LABEL);
  }

  public static final Fuse getFuse() {
    return fuse;
  }

  public static final Perm getPerm() {
    return perm;
  }

  public static final Res getRes() {
    return res;
  }

  public static final Trans getTrans() {
    return trans;
  }

  public static final Vertex getVertex() {
    return vertex;
  }

  /**
   * These singletons are handed out by the getters and by parse; the private constructors stop
   * other code from creating more, and each subclass's equals compares by class alone.
   */
  private static final Fuse fuse = new Fuse();
  private static final Perm perm = new Perm();
  private static final Res res = new Res();
  private static final Trans trans = new Trans();
  private static final Vertex vertex = new Vertex();

  public static final String DEFAULT_EDGE_LABEL = "A";

  private String name;

  protected Operation(final String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return this.name;
  }

  @Override
  public final Type getType() {
    return Type.operation;
  }

  /**
   * Writes the operation in the token syntax the static parse reads, e.g. connect(A:2) for label A
   * and arity 2. The checks use exact classes, and any other subclass yields the empty string.
   */
  public final String parse() {
    if (this.getClass().equals(Connect.class)) {
      final Connect o = (Connect) this;
      final StringBuilder builder = new StringBuilder();
      builder.append(Operation.CONNECT_TOKEN).append("(").append(o.label)
          .append(Operation.ARITY_TOKEN).append(o.arity).append(")");
      return builder.toString();
    } else if (this.getClass().equals(Fuse.class)) {
      return Operation.FUSE_TOKEN;
    } else if (this.getClass().equals(Perm.class)) {
      return Operation.PERM_TOKEN;
    } else if (this.getClass().equals(Res.class)) {
      return Operation.RES_TOKEN;
    } else if (this.getClass().equals(Trans.class)) {
      return Operation.TRANS_TOKEN;
    } else if (this.getClass().equals(Vertex.class)) {
      return Operation.VERTEX_TOKEN;
    }
    return "";
  }

  /**
   * Orders by kind rank only, so two connects with different labels compare equal, and a sorted
   * set using this comparator keeps just one connect.
   */
  public static final class Comparator implements java.util.Comparator<Operation> {

    private Comparator() {
      // Intentionally left blank.
    }

    private static int getValue(final Operation operation) {
      if (operation instanceof Connect) {
        return 1;
      }
      if (operation instanceof Fuse) {
        return 2;
      }
      if (operation instanceof Perm) {
        return 3;
      }
      if (operation instanceof Res) {
        return 4;
      }
      if (operation instanceof Trans) {
        return 5;
      }
      if (operation instanceof Vertex) {
        return 6;
      }
      // Any other subclass ranks 0, ahead of connect.
      return 0;
    }

    @Override
    public int compare(final Operation o1, final Operation o2) {
      // Ranks lie between 0 and 6, so the subtraction cannot overflow; fuse against res gives 2 -
      // 4 = -2.
      return getValue(o1) - getValue(o2);
    }

  }

  public static final class Connect extends Operation {
    private static final long serialVersionUID = -1249425517447716540L;

    private String label;

    private int arity;

    /**
     * The name becomes connect(label:arity), which is the text toString returns and the static
     * parse accepts.
     */
    private Connect(final String label, final int arity) {
      super(new StringBuilder(CONNECT_TOKEN + "(").append(label).append(ARITY_TOKEN)
          .append(String.valueOf(arity)).append(")").toString());
      this.label = label;
      this.arity = arity;
    }

    public String getLabel() {
      return this.label;
    }

    public int getArity() {
      return this.arity;
    }

    @Override
    public int hashCode() {
      // For label A and arity 2 this is 43 * 2 + 65 = 151; connects that are equal share label and
      // arity, so they hash alike.
      return 43 * this.arity + this.label.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Connect) {
        final Operation.Connect c = (Operation.Connect) o;
        if (c.getArity() == this.arity && c.getLabel().equals(this.label)) {
          return true;
        }
        return false;
      }
      return false;
    }
  }

  public static final class Fuse extends Operation {
    private static final long serialVersionUID = -3977468413270962136L;

    private Fuse() {
      super(FUSE_TOKEN);
    }

    @Override
    public int hashCode() {
      // Each singleton kind has its own constant hash, which fits an equals that accepts any
      // instance of the same class.
      return 47;
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Fuse) {
        return true;
      }
      return false;
    }
  }

  public static final class Perm extends Operation {
    private static final long serialVersionUID = 5117855862329868739L;

    private Perm() {
      super(PERM_TOKEN);
    }

    @Override
    public int hashCode() {
      return 53;
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Perm) {
        return true;
      }
      return false;
    }
  }

  public static final class Res extends Operation {
    private static final long serialVersionUID = -8862308621450129896L;

    private Res() {
      super(RES_TOKEN);
    }

    @Override
    public int hashCode() {
      return 59;
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Res) {
        return true;
      }
      return false;
    }
  }

  public static final class Trans extends Operation {
    private static final long serialVersionUID = 4310660848654396834L;

    private Trans() {
      super(TRANS_TOKEN);
    }

    @Override
    public int hashCode() {
      return 61;
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Trans) {
        return true;
      }
      return false;
    }
  }

  public static final class Vertex extends Operation {
    private static final long serialVersionUID = -8514378889588513185L;

    private Vertex() {
      super(VERTEX_TOKEN);
    }

    @Override
    public int hashCode() {
      return 67;
    }

    @Override
    public boolean equals(final Object o) {
      if (o instanceof Operation.Vertex) {
        return true;
      }
      return false;
    }
  }

  /**
   * Orders keys of the form (label:arity) by label, then by arity as text, so (A:10) sorts before
   * (A:9). Keys are always built with String.valueOf, so this order stays consistent.
   */
  private static Map<String, Connect> connectMap = new TreeMap<>(new java.util.Comparator<String>() {

    @Override
    public int compare(final String op1, final String op2) {
      List<String> parameter = parseParameter(op1);
      final String label1 = parameter.get(0);
      final String arity1 = parameter.get(1);
      parameter = parseParameter(op2);
      final String label2 = parameter.get(0);
      final String arity2 = parameter.get(1);
      int value = label1.compareTo(label2);
      if (value == 0) {
        value = arity1.compareTo(arity2);
      }
      return value;
    }

    // Splits a key into [label, arity] using the groups of MAP_PATTERN; for a key without that
    // shape findInLine finds nothing and match() throws IllegalStateException.
    private List<String> parseParameter(final String input) {
      final MatchResult result;
      final List<String> propertiesList = new ArrayList<>();
      try (Scanner s = new Scanner(input)) {
        s.findInLine(MAP_PATTERN);
        result = s.match();
        for (int i = 1; i <= result.groupCount(); i++) {
          propertiesList.add(result.group(i));
        }
      }
      return propertiesList;
    }

  });

}

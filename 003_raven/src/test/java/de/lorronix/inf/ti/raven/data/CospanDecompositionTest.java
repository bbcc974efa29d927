/*
 * Checks a CospanDecomposition against four hand-built instances under JUnit's Parameterized
 * runner. data() builds each instance as a seven-slot row: operation list, operations to try
 * adding, expected graph, signature, width, inner interface and outer interface. The runner passes
 * each row, in that slot order, to the constructor, so every test method runs once per row. Before
 * each test, setUp builds a decomposition from only the inner interface size and the operation
 * list, and the other slots hold what its getters must return. The add tests rely on isApplicable
 * agreeing with whether add succeeds or throws IllegalArgumentException.
 */
package de.lorronix.inf.ti.raven.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Parameterized creates one test object per row and test method, calling the seven-argument
 * constructor reflectively.
 */
@RunWith(value = Parameterized.class)
public class CospanDecompositionTest
{
  /**
   * Rebuilt in setUp before every test method from the row's inner interface size and operation
   * list.
   */
  private CospanDecomposition decomposition;
  
  /**
   * Handed to the decomposition's constructor, and also the expected result of getOperations, get
   * and getLength.
   */
  private List<Operation> decompositionList;

  /**
   * Operations the add tests try to append; empty in the second row, so those tests add nothing
   * there.
   */
  private List<Operation> operationsToAddList;

  /**
   * setUp never hands this graph over, so testGetGraph only passes if the decomposition yields an
   * equal graph from its operations alone.
   */
  private Graph graph;

  /**
   * Expected getSignature result; in each row it holds exactly the operation kinds that occur in
   * that row's operation list.
   */
  private Signature signature;

  /**
   * Stored as an Integer in the Object row and unboxed to int when the runner calls the
   * constructor.
   */
  private int width;
  

  /**
   * Only its size reaches the decomposition; the list itself is the expected getInnerInterface
   * result.
   */
  private List<Node> innerInterface;

  /**
   * Expected getOuterInterface result; two nodes long in every row.
   */
  private List<Node> outerInterface;

  /**
   * Starts expecting nothing; once a test calls expect on it, that test fails unless the code
   * after it throws a matching exception.
   */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  
  /**
   * Called by the runner; each Object[] in the returned collection becomes one run of all test
   * methods.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data()
  {
    // Four rows of seven columns; the column order must match the constructor's parameter order,
    // or the reflective call receives the wrong types.
    Object[][] data = new Object[4][7];
    
    // Instance 1
    // 1. Create the list of Operations
    List<Operation> decompositionList = new LinkedList<Operation>();
    // The three connect operations with A and 2 match the three graph edges labelled A, each with
    // two nodes.
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    // One vertex operation plus the three inner interface nodes gives the graph's four nodes n0 to
    // n3.
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    // Two res operations in all: four nodes minus two equals the two outer interface nodes.
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getRes());
    // 2. Create the graph
    Graph graph = new Graph("firstGraph");
    // Nodes must exist before addEdge, because each edge's nodes are looked up by name with
    // getNode.
    graph.addNode("n0");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addEdge("e0", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n0")));
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
    graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
    // 3. Create the inner interface
    List<Node> innerInterface = Arrays.asList(graph.getNode("n0"), graph.getNode("n1"), graph.getNode("n2"));
    // 4. Create the outer interface
    List<Node> outerInterface = Arrays.asList(graph.getNode("n3"), graph.getNode("n2"));
    // 5. Create the signature
    Signature signature = new Signature();
    // Holds the four operation kinds used in the first operation list.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getPerm());
    signature.add(Operation.getVertex());
    signature.add(Operation.getRes());
    // 6. Create the operation list to add
    List<Operation> operationsToAddList = new LinkedList<Operation>();
    // Order matters in testAddOperation, since each applicable operation is added before the next
    // one is checked.
    operationsToAddList.add(Operation.getVertex());
    operationsToAddList.add(Operation.getConnect("A", 2));
    operationsToAddList.add(Operation.getPerm());
    operationsToAddList.add(Operation.getRes());
    operationsToAddList.add(Operation.getConnect("A", 2));
    operationsToAddList.add(Operation.getRes());
    // 7. Create the width of the decomposition
    int width = 4;
    // 8. Store demanded data
    data[0][0] = decompositionList;
    // Columns 0 to 6 follow the constructor's parameter order.
    data[0][1] = operationsToAddList;
    data[0][2] = graph;
    data[0][3] = signature;
    data[0][4] = width;
    data[0][5] = innerInterface;
    data[0][6] = outerInterface;
    
    // Instance 2
    // 1. Create the decompositionList
    decompositionList = new LinkedList<Operation>();
    // Connect B, 3 and connect A, 2 match edge e0 labelled B over three nodes and e1 labelled A
    // over two.
    decompositionList.add(Operation.getConnect("B", 3));
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getPerm());
    // The only fuse in the data: five inner nodes minus this one fuse equals the four nodes left
    // once n2 is removed.
    decompositionList.add(Operation.getFuse());
    decompositionList.add(Operation.getPerm());
    // Second res: four nodes minus two res operations equals the two outer interface nodes.
    decompositionList.add(Operation.getRes());
    // 2. Create the graph
    graph = new Graph("secondGraph");
    graph.addNode("n0");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addNode("n4");
    graph.addEdge("e0", "B", Arrays.asList(graph.getNode("n1"), graph.getNode("n3"), graph.getNode("n4")));
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n0"), graph.getNode("n1")));
    // 3. Create the innerInterface
    innerInterface = Arrays.asList(graph.getNode("n0"), graph.getNode("n1"), graph.getNode("n2"), graph.getNode("n3"), graph.getNode("n4"));
    // 4. Create the outerInterface
    outerInterface = Arrays.asList(graph.getNode("n1"), graph.getNode("n4"));
    // Removed only after both interface lists were built, so the inner interface still lists n2
    // while the expected graph no longer contains it.
    graph.removeNode("n2");
    // 5. Create the signature
    signature = new Signature();
    // The only signature with fuse and with two connect labels.
    signature.add(Operation.getConnect("B", 3));
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getFuse());
    // 6. Create the operation list to add
    operationsToAddList = new LinkedList<Operation>();
    // 7. Create the width of the decomposition
    width = 5;
    // 8. Store demanded data
    data[1][0] = decompositionList;
    // Empty, so both add-loop tests run no iterations for this row.
    data[1][1] = operationsToAddList;
    data[1][2] = graph;
    data[1][3] = signature;
    data[1][4] = width;
    data[1][5] = innerInterface;
    data[1][6] = outerInterface;

    // Instance 3
    // 1. Create the decompostionList
    decompositionList = new LinkedList<Operation>();
    // Six vertex operations over an empty inner interface match the six nodes n0 to n5.
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getVertex());
    // The five connect A, 2 operations match the five two-node edges e0 to e4.
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    // Four res operations in all: six nodes minus four equals the two outer interface nodes.
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    // First row using trans, so its signature lists trans.
    decompositionList.add(Operation.getTrans());
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getRes());
    // 2. Create the graph
    graph = new Graph("thirdGraph");
    graph.addNode("n0");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    graph.addNode("n4");
    graph.addNode("n5");
    graph.addEdge("e0", "A", Arrays.asList(graph.getNode("n0"), graph.getNode("n1")));
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
    graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
    graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n3"), graph.getNode("n4")));
    graph.addEdge("e4", "A", Arrays.asList(graph.getNode("n3"), graph.getNode("n5")));
    // 3. Create the innerInterface
    innerInterface = Arrays.asList(new Node[0]);
    // 4. Create the outerInterface
    outerInterface = Arrays.asList(graph.getNode("n5"), graph.getNode("n4"));
    // 5. Create the signature
    signature = new Signature();
    // Lists the same five kinds the operation list uses, in a different order.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    // 6. Create the operationsToAddList
    operationsToAddList = new LinkedList<Operation>();
    // In testAddOperation each of these is checked against the decomposition as extended by the
    // ones before it.
    operationsToAddList.add(Operation.getConnect("A", 2));
    operationsToAddList.add(Operation.getRes());
    operationsToAddList.add(Operation.getRes());
    // 7. Create the width of the decomposition
    width = 4;
    // 8. Store demanded data
    data[2][0] = decompositionList;
    data[2][1] = operationsToAddList;
    data[2][2] = graph;
    data[2][3] = signature;
    data[2][4] = width;
    data[2][5] = innerInterface;
    data[2][6] = outerInterface;
    
    // Instance 4
    // 1. Create the decompostionList
    decompositionList = new LinkedList<Operation>();
    // The six connect A, 2 operations match the six two-node edges e0 to e5.
    decompositionList.add(Operation.getConnect("A", 2));
    // Two vertex operations plus the two inner nodes n0 and n1 give the four graph nodes.
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getTrans());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getTrans());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getVertex());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getTrans());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getConnect("A", 2));
    // Two res operations in all: four nodes minus two equals the two outer interface nodes.
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getPerm());
    decompositionList.add(Operation.getConnect("A", 2));
    decompositionList.add(Operation.getRes());
    decompositionList.add(Operation.getTrans());
    // 2. Create the graph
    graph = new Graph("fourthGraph");
    graph.addNode("n0");
    graph.addNode("n1");
    graph.addNode("n2");
    graph.addNode("n3");
    // Edges e0 to e3 form the cycle n0, n1, n2, n3, and e4 and e5 add the two diagonals n2 to n0
    // and n3 to n1.
    graph.addEdge("e0", "A", Arrays.asList(graph.getNode("n0"), graph.getNode("n1")));
    graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
    graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));
    graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n3"), graph.getNode("n0")));
    graph.addEdge("e4", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n0")));
    graph.addEdge("e5", "A", Arrays.asList(graph.getNode("n3"), graph.getNode("n1")));
    // 3. Create the innerInterface
    innerInterface = Arrays.asList(graph.getNode("n0"), graph.getNode("n1"));
    // 4. Create the outerInterface
    outerInterface = Arrays.asList(graph.getNode("n3"), graph.getNode("n2"));
    // 5. Create the signature
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getVertex());
    signature.add(Operation.getTrans());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    // 6. Create the operationsToAddList
    operationsToAddList = new LinkedList<Operation>();
    operationsToAddList.add(Operation.getConnect("A", 2));
    operationsToAddList.add(Operation.getRes());
    operationsToAddList.add(Operation.getRes());
    // 7. Create the width of the decomposition
    width = 4;
    // 8. Store demanded data
    data[3][0] = decompositionList;
    data[3][1] = operationsToAddList;
    data[3][2] = graph;
    data[3][3] = signature;
    data[3][4] = width;
    data[3][5] = innerInterface;
    data[3][6] = outerInterface;
   
    // Wraps the four rows as the Collection the runner reads.
    return Arrays.asList(data);
  }
  
  /**
   * Runs before each test method, so every test works on a newly built decomposition.
   */
  @Before
  public void setUp()
    throws Exception
  {
    // For the third row the size passed is 0, because its inner interface is empty.
    this.decomposition = new CospanDecomposition(this.innerInterface.size(), this.decompositionList);
  }
  
  /**
   * Receives one row's seven values in column order.
   */
  public CospanDecompositionTest(List<Operation> decompositionList,
                                 List<Operation> operationsToAddList,
                                 Graph graph,
                                 Signature signature,
                                 int width,
                                 List<Node> innerInterface,
                                 List<Node> outerInterface)
  {
    super();
    this.decompositionList = decompositionList;
    this.operationsToAddList = operationsToAddList;
    this.graph = graph;
    this.signature = signature;
    this.width = width;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
  }
  
  @Test
  public void testAddOperation()
  {
    // Inapplicable operations are skipped, and the test fails only if add throws for an operation
    // that isApplicable accepted.
    for (Operation letter : this.operationsToAddList)
    {
      if (this.decomposition.isApplicable(letter))
      {
        this.decomposition.add(letter);
      }
    }
  }
  
  @Test
  public void testAddOperationFails()
  {
    // Applicable operations are not added here, so every check runs against the unchanged
    // decomposition.
    for (Operation letter : this.operationsToAddList)
    {
      // If every operation is applicable, nothing is expected or thrown, and the test passes.
      if (!this.decomposition.isApplicable(letter))
      {
        // The add below must throw IllegalArgumentException with a message containing the given
        // text; that throw ends the test, so later operations are never checked.
        ExpectedException exception = this.exception;
        exception.expect(IllegalArgumentException.class);
        exception.expectMessage("The operation can not be added to the decomposition.");
        this.decomposition.add(letter);
      }
    }
  }
  
  @Test
  public void testGetOperations()
  {
    // List equality compares elements in order, so the decomposition must return the operations in
    // construction order.
    assertEquals("The lists should be equal.",
                 this.decompositionList,
                 this.decomposition.getOperations());
    
  }
  
  @Test
  public void testGet()
  {
    // Checks each index from 0 to the list's size minus one.
    for (int i = 0; i < this.decompositionList.size(); i++)
    {
      assertEquals("The operations should be equal.",
                   this.decompositionList.get(i),
                   this.decomposition.get(i));
    }
  }
  
  @Test
  public void testGetSignature()
  {
    assertEquals("The signatures should be equal.",
                 this.signature,
                 this.decomposition.getSignature());
  }
  
  @Test
  public void testGetGraph()
  {
    // For the second row the expected graph is the one left after n2 was removed.
    assertEquals("The graphs should be equal.",
                 this.graph,
                 this.decomposition.getGraph());
  }
  
  @Test
  public void testGetWidth()
  {
    // Expected widths are 4, 5, 4 and 4 for the four rows.
    assertEquals("The width should be equal.",
                 this.width,
                 this.decomposition.getWidth());
  }
  
  @Test
  public void testGetInnerInterfaceSize()
  {
    // Expects the size setUp passed in: 3, 5, 0 and 2 for the four rows.
    assertEquals("The inner interface sizes should be equal.",
                 this.innerInterface.size(),
                 this.decomposition.getInnerInterfaceSize());
  }
  
  @Test
  public void testGetOuterInterfaceSize()
  {
    // Every row expects 2, though the constructor never receives the outer nodes.
    assertEquals("The outer interface sizes should be equal.",
                 this.outerInterface.size(),
                 this.decomposition.getOuterInterfaceSize());
  }
  
  @Test
  public void testIsEmpty()
  {
    // No row has an empty operation list, so every run expects false.
    assertEquals("The decomposition should be empty if and only if the decomposition list is empty.",
                 this.decompositionList.isEmpty(),
                 this.decomposition.isEmpty());
  }
  
  @Test
  public void testGetLength()
  {
    // Expected lengths are 8, 11, 19 and 21 operations.
    assertEquals("The length should be equal.",
                 this.decompositionList.size(),
                 this.decomposition.getLength());
  }
  
  @Test
  public void testGetInnerInterface()
  {
    // Order counts: for the first row the decomposition must give n0, n1, n2 in that order, and
    // for the third row an empty list.
    assertEquals("The inner interfaces should be equal.",
                 this.innerInterface,
                 this.decomposition.getInnerInterface());
  }
  
  @Test
  public void testGetOuterInterface()
  {
    // For the first row the expected order is n3 then n2, not the order the nodes were created in.
    assertEquals("The outer interfaces should be equal.",
                 this.outerInterface,
                 this.decomposition.getOuterInterface());
  }

  @Test
  public void testIsApplicableConnect()
  {
    // Pairs the check with add: an accepted operation must be added without error, and a rejected
    // one must throw IllegalArgumentException with the given message.
    Operation letter = Operation.getConnect("A", 2);
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }

  @Test
  public void testIsApplicableFuse()
  {
    // Same pairing as the connect test; fuse is missing from the signatures of rows 1, 3 and 4.
    Operation letter = Operation.getFuse();
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }

  @Test
  public void testIsApplicablePerm()
  {
    // Perm is in every row's signature.
    Operation letter = Operation.getPerm();
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }

  @Test
  public void testIsApplicableRes()
  {
    // Res is also in every row's signature.
    Operation letter = Operation.getRes();
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }

  @Test
  public void testIsApplicableTrans()
  {
    // Trans is missing from the signatures of rows 1 and 2.
    Operation letter = Operation.getTrans();
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }

  @Test
  public void testIsApplicableVertex()
  {
    // Vertex is missing only from the second row's signature.
    Operation letter = Operation.getVertex();
    if (this.decomposition.isApplicable(letter))
    {
      this.decomposition.add(letter);
    }
    else
    {
      ExpectedException exception = this.exception;
      exception.expect(IllegalArgumentException.class);
      exception.expectMessage("The operation can not be added to the decomposition.");
      this.decomposition.add(letter);
    }
  }
}

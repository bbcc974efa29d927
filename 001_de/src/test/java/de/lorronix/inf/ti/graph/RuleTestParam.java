/*
 * Runs each rule application case: the rule is applied at the given match, and the resulting graph
 * must be isomorphic to the expected graph. The rows from createParams supply the case name, rule,
 * match and expected graph, in constructor order.
 */
package de.lorronix.inf.ti.graph;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class RuleTestParam {
  
  private String name;
  private Rule rule;
  private Morphism match;
  private Graph result;
  
  
  public RuleTestParam(String n, Rule r, Morphism m, Graph res) {
    name = n;
    rule = r;
    match = m;
    result = res;
  }
  
  /**
   * The pattern {0} labels each run with the first element of its row.
   */
  @Parameterized.Parameters(name = "{0}")
  public static Collection<Object[]> createParams() {
    TestGraphs tg = new TestGraphs();
    Object[][] params = new Object[][] {
        {"A->B on TriA",            tg.rule_A_B,  tg.match_A_TriA, tg.graphTriAAB},
        {"A->AA(1) on AA",          tg.rule_A_AA, tg.match_A_AA_1, tg.graphAArA},
        {"A->AA(2) on AA",          tg.rule_A_AA, tg.match_A_AA_2, tg.graphAAA},
        {"A->AA on AB",             tg.rule_A_AB, tg.match_A_AB,   tg.graphABrB}
    };
    return Arrays.asList(params);
  }
  
  @Test public void testApplyToMatch() {
    // If applyToMatch returns null for a rejected match, this line throws before the assertion
    // runs.
    Morphism m = rule.applyToMatch(match).getMorphism();
    Morphism iso = Morphism.getIsomorphism(m.getCodomain(), result);
    Assert.assertNotNull("applyToMatch: " + name, iso);
  }

}

/*
 * Enumerates, up to isomorphism, the concrete graphs that an annotated type graph admits under its
 * min/max bounds, and prints each one through LanguagePrinter. computeLanguage drives the run:
 * initializeBitNodeSelections numbers node instances and forms every combination of instance
 * subsets per type node. For each such node combination, initializeBitEdgeSelections forms every
 * admissible combination of edge-instance subsets per type edge. Each pair is built into a graph
 * that foundNewGraph keeps only if no earlier graph is isomorphic to it. The combination fields
 * are instance state shared by these steps, so they are cleared per run and per node selection.
 */
package de.lorronix.inf.ti.dragom.algorithms;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.io.LanguagePrinter;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageAlgorithm {
	
	/**
	 * Per type node, the subsets of its instance ids that are left after filtering by the min
	 * bound.
	 */
	HashMap<Node, ArrayList<ArrayList<Integer>>> bitNodesCombinations;
	/**
	 * Cartesian product of the node subsets: each entry holds one subset per type node, in
	 * getNodes order.
	 */
	ArrayList<ArrayList<ArrayList<Integer>>> bitNodeSelections;
	/**
	 * Per type edge, the subsets of its candidate edge instances left after bound filtering and
	 * duplicate removal, for the current node selection only.
	 */
	HashMap<Edge, ArrayList<ArrayList<BitEdge>>> bitEdgesCombinations;
	ArrayList<ArrayList<ArrayList<BitEdge>>> bitEdgeSelections;
	/**
	 * Graphs kept so far, grouped by getIsoHash so that the full isomorphism test only runs within
	 * a group.
	 */
	HashMap<Integer, ArrayList<AnnotatedTypeGraph>> isoGraphs;
	AnnotatedTypeGraph typeGraph;
	
	/**
	 * A candidate edge instance between two numbered node instances, carrying the label of its
	 * type edge.
	 */
	private class BitEdge{
		int src, tar;
		Label label;
		public BitEdge(int src, int tar, Label label){
			this.src = src;
			this.tar = tar;
			this.label = label;
		}
		public int getSrc(){
			return src;
		}
		public int getTar(){
			return tar;
		}
		public Label getLabel(){
			return label;
		}
		public String printEdgeBit(){
			return "(" + src + "," + tar +")";
		}
		/**
		 * Overloads rather than overrides Object.equals, so it applies only where the argument's
		 * static type is BitEdge, as in the duplicate check; list operations such as remove still
		 * compare BitEdges by identity. The label is ignored.
		 */
		public boolean equals(BitEdge edge){
			if(this.src == edge.getSrc() && this.tar == edge.getTar()){
				return true;
			}
			return false;
		}
	}

	public LanguageAlgorithm(){
		this(new AnnotatedTypeGraph());
	}
	public LanguageAlgorithm(AnnotatedTypeGraph typeGraph){
		this.typeGraph = typeGraph;
		resetAllLists();
	}
	
	public AnnotatedTypeGraph getTypeGraph(){
		return typeGraph;
	}

	public void setTypeGraph(AnnotatedTypeGraph typeGraph){
		this.typeGraph = typeGraph;
	}

	public void computeLanguage(){
		resetAllLists();
		LanguagePrinter printer = new LanguagePrinter();
		printer.createFolderTree(typeGraph.getName());
		printer.createTMPFolder();
		printer.printGraph(typeGraph, typeGraph.getName(), typeGraph.getName());
		// Turned off after the type graph itself is printed, so only the type graph shows
		// annotations.
		printer.setPrintAnnotations(false);
		initializeBitNodeSelections();
		
		//iterate over all possible node selections
		int graphNumber = 0;
		// graphNumber counts only graphs found to be new, starting at 0, and serves as each
		// printed graph's name.
		for (ArrayList<ArrayList<Integer>> selection : this.bitNodeSelections){
			
			initializeBitEdgeSelections(selection);
			//iterate over all possible edge selections
			for(ArrayList<ArrayList<BitEdge>> edgeSelection : this.bitEdgeSelections){
				AnnotatedTypeGraph graph = new AnnotatedTypeGraph();
				HashMap<Integer, Node> nodeMap = new HashMap<Integer, Node>();
				//create nodes
				for (ArrayList<Integer> nodeSet : selection){
					for (int id : nodeSet){
						// Instance ids are unique across all type nodes, so each id maps to
						// exactly one fresh node.
						nodeMap.put(id, graph.addStandardAnnotatedNode());
					}
				}
				
				for (ArrayList<BitEdge> edgeSet : edgeSelection){
					for (BitEdge bitEdge : edgeSet){
						// Endpoints are resolved through nodeMap by instance id, linking the edge
						// to the nodes created above.
						graph.addStandardAnnotatedEdge(bitEdge.getLabel(), nodeMap.get(bitEdge.getSrc()), nodeMap.get(bitEdge.getTar()));
					}
				}
				
				if (foundNewGraph(graph)){
					printer.printGraph(graph, typeGraph.getName(), graphNumber + "");
					graphNumber++;
				}
				
			}
			// bitEdgeSelections is only appended to, so it must be cleared before the next node
			// selection, or that selection would reuse edge choices whose instance ids belong to
			// this one.
			this.bitEdgesCombinations = new HashMap<Edge, ArrayList<ArrayList<BitEdge>>>();
			this.bitEdgeSelections = new ArrayList<ArrayList<ArrayList<BitEdge>>>();
		}
		// The last used number is passed; it is -1 if no graph was printed.
		printer.generateLanguageHTMLDoc(typeGraph.getName(), graphNumber -1);
		System.out.println("Finished Print");
		
	}
	
	private void resetAllLists(){
		bitNodesCombinations = new HashMap<Node, ArrayList<ArrayList<Integer>>>();
		bitNodeSelections = new ArrayList<ArrayList<ArrayList<Integer>>>();
		bitEdgesCombinations = new HashMap<Edge, ArrayList<ArrayList<BitEdge>>>();
		bitEdgeSelections = new ArrayList<ArrayList<ArrayList<BitEdge>>>();
		isoGraphs = new HashMap<Integer, ArrayList<AnnotatedTypeGraph>>(); 
		
	}
	
	/**
	 * Returns true and records the graph as a new representative unless some stored graph with the
	 * same iso hash is isomorphic to it.
	 */
	private boolean foundNewGraph(AnnotatedTypeGraph graph){
		int isoKey = graph.getIsoHash();
		if (isoGraphs.containsKey(isoKey)){
			ArrayList<AnnotatedTypeGraph> isoCandidates = isoGraphs.get(isoKey);
			for (AnnotatedTypeGraph candidate : isoCandidates){
				if (graph.isIsomorphic(candidate)){
					return false;
				}
			}
			isoCandidates.add(graph);
			isoGraphs.put(isoKey, isoCandidates);
			return true;
		}else{
			ArrayList<AnnotatedTypeGraph> newList = new ArrayList<AnnotatedTypeGraph>();
			newList.add(graph);
			isoGraphs.put(isoKey, newList);
			return true;
		}
	}
	
	/**
	 * Fills bitEdgeSelections for one node selection; if some type edge has no admissible subset,
	 * it returns and leaves the list empty.
	 */
	private void initializeBitEdgeSelections(ArrayList<ArrayList<Integer>> selection){
		ArrayList<BitEdge> selectableEdges = new ArrayList<BitEdge>();
		//calculate all possible combinations of edges
		for (Edge edge : typeGraph.getEdges()){
			// The selection is indexed by the type node's id, and each entry lists that node's
			// chosen instance ids.
			for (int src : selection.get(edge.getSource().getId())){
				for(int tar : selection.get(edge.getTarget().getId())){
					// Each instance pair gets maxBound identical copies, so up to maxBound
					// parallel edges can join the same pair. For example, maxBound 2 over pairs
					// (0,2) and (1,2) gives four candidates.
					for(int i = 0; i<  typeGraph.getMaxBound(edge); i++){
						selectableEdges.add(new BitEdge(src, tar, edge.getLabel()));
					}
				}
			}
			
			bitEdgesCombinations.put(edge, transformIntoEdgePowerset(selectableEdges));
			selectableEdges = new ArrayList<BitEdge>();
		}
		
		//filter out invalid combinations
		filterEdgePowerSetElements();
		if (isCurrentChoiceValid()){
			ArrayList<ArrayList<ArrayList<BitEdge>>> trimmedBitEdgesCombinations = new ArrayList<ArrayList<ArrayList<BitEdge>>>();
			for (Edge edge : this.typeGraph.getEdges()){
				trimmedBitEdgesCombinations.add(bitEdgesCombinations.get(edge));
			}

			generateEdgeChoices(trimmedBitEdgesCombinations, new ArrayList<ArrayList<BitEdge>>());
		}else{
			return;
		}
		
	}
	
	/**
	 * Ids are handed out by one counter over all type nodes: with max bounds 2 and 1, the first
	 * node gets ids 0 and 1 and the second gets id 2.
	 */
	private void initializeBitNodeSelections(){
		int id = 0;
		ArrayList<Integer> selectableNodes = new ArrayList<Integer>();
		//calculate all possible combinations of nodes
		for (Node node : this.typeGraph.getNodes()){
			for (int i = 0; i< this.typeGraph.getMaxBound(node); i++){
				selectableNodes.add(id);
				id++;
			}
			// No max bound filter is needed, since the powerset only holds up to maxBound ids.
			bitNodesCombinations.put(node, transformIntoNodePowerset(selectableNodes));
			selectableNodes = new ArrayList<Integer>();
		}
		//filter out invalid combinations
		filterNodePowerSetElements();
		
		ArrayList<ArrayList<ArrayList<Integer>>> trimmedBitNodesCombinations = new ArrayList<ArrayList<ArrayList<Integer>>>();
		for (Node node : this.typeGraph.getNodes()){
			trimmedBitNodesCombinations.add(bitNodesCombinations.get(node));
		}

		generateNodeChoices(trimmedBitNodesCombinations, new ArrayList<ArrayList<Integer>>());
		
	}
	
	/**
	 * Builds all 2^n subsets by doubling: for [0,1] it yields [], [0], [1], [0,1], each keeping
	 * the input order.
	 */
	public ArrayList<ArrayList<Integer>> transformIntoNodePowerset(ArrayList<Integer> elements){
		
		ArrayList<ArrayList<Integer>> powerSet = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> powerSetElement = new ArrayList<Integer>();
		
		ArrayList<Integer> newElement = new ArrayList<Integer>();
		
		powerSet.add(powerSetElement);
		
		for (int element : elements){
			// Iterates a copy because powerSet grows inside the loop, which would otherwise fail
			// with a ConcurrentModificationException.
			for (ArrayList<Integer> currentElement : new ArrayList<ArrayList<Integer>>(powerSet)){
				newElement = new ArrayList<Integer>(currentElement);
				newElement.add(element);
				powerSet.add(newElement);
			}
		}
		return powerSet;	
		
	}
	
	public void filterNodePowerSetElements(){
		for (Node node : this.typeGraph.getNodes()){
			//copy list to allow manipulation while iterating
			for (ArrayList<Integer> element : new ArrayList<ArrayList<Integer>>(this.bitNodesCombinations.get(node))){
				
				int minBound = this.typeGraph.getMinBound(node);
				//remove elements that are smaller than min bound
				if(element.size() < minBound){
					this.bitNodesCombinations.get(node).remove(element);
				}
				
				
			}
		}
	}
	
	/**
	 * Cartesian product by recursion: each level takes the head powerset and branches once per
	 * subset, and each complete path adds one entry to bitNodeSelections.
	 */
	public void generateNodeChoices(ArrayList<ArrayList<ArrayList<Integer>>> listOfPowersets, ArrayList<ArrayList<Integer>> chosenSets){
		if(!listOfPowersets.isEmpty()){
			// remove(0) changes the list it was given, which is why each recursive call gets its
			// own copy of the rest.
			ArrayList<ArrayList<Integer>> nextPowerset = listOfPowersets.remove(0);
			for(ArrayList<Integer> set : nextPowerset){
				ArrayList<ArrayList<Integer>> resultSet = new ArrayList<ArrayList<Integer>>(chosenSets);
				resultSet.add(set);

				generateNodeChoices(new ArrayList<ArrayList<ArrayList<Integer>>>(listOfPowersets), resultSet);
			}
		}else{
			// With no type nodes, one empty selection is recorded.
			this.bitNodeSelections.add(chosenSets);		
		}
	}
	
	/**
	 * Same doubling powerset as for nodes, over edge candidates; copies of a candidate are
	 * distinct objects, so the result holds every copy.
	 */
	public ArrayList<ArrayList<BitEdge>> transformIntoEdgePowerset(ArrayList<BitEdge> elements){
		
		ArrayList<ArrayList<BitEdge>> powerSet = new ArrayList<ArrayList<BitEdge>>();
		ArrayList<BitEdge> powerSetElement = new ArrayList<BitEdge>();
		
		ArrayList<BitEdge> newElement = new ArrayList<BitEdge>();
		
		powerSet.add(powerSetElement);
		
		for (BitEdge bitEdge : elements){
			ArrayList<ArrayList<BitEdge>> nextIteration = new ArrayList<ArrayList<BitEdge>>(powerSet);
			
			for (ArrayList<BitEdge> currentElement : nextIteration){
				newElement = new ArrayList<BitEdge>(currentElement);
				newElement.add(bitEdge);
				powerSet.add(newElement);
			}
		}
		
		return powerSet;	
		
	}
	
	/**
	 * Keeps subsets whose size lies within the edge bounds, then drops subsets that repeat an
	 * earlier one.
	 */
	public void filterEdgePowerSetElements(){
		for (Edge edge : this.typeGraph.getEdges()){
			//copy list to allow manipulation while iterating
			for (ArrayList<BitEdge> element : new ArrayList<ArrayList<BitEdge>>(this.bitEdgesCombinations.get(edge))){
				int minBound = this.typeGraph.getMinBound(edge);
				int maxBound = this.typeGraph.getMaxBound(edge);
				//remove elements that are smaller than min bound or bigger than max bound
				if(element.size() < minBound || element.size() > maxBound){
					this.bitEdgesCombinations.get(edge).remove(element);
				}
				
				
			}
		}
		
		// Parallel copies make equal subsets: from candidates a and a', both (0,1), the sets [a]
		// and [a'] compare equal position by position, so only [a] stays. The comparison respects
		// order, which holds because every subset keeps the candidate order.
		boolean foundNewHighlander = true;
		ArrayList<ArrayList<BitEdge>> highlanderList = new ArrayList<ArrayList<BitEdge>>();
		
		for (Edge edge : this.typeGraph.getEdges()){
			highlanderList =  new ArrayList<ArrayList<BitEdge>>();
			
			for (ArrayList<BitEdge> highlanderCandidate : this.bitEdgesCombinations.get(edge)){
				if (highlanderList.isEmpty()){
					highlanderList.add(highlanderCandidate);
					continue;
				}
				
				//go over all highlanders and check if the candidate is just a different list with same elements
				
				foundNewHighlander = true;
				for (ArrayList<BitEdge> highlander : new ArrayList<ArrayList<BitEdge>>(highlanderList)){
					// Once a same-size highlander matches the candidate at every position, the
					// flag stays false and later highlanders are skipped, so the candidate is not
					// added.
					if(highlander.size() == highlanderCandidate.size() && foundNewHighlander){
						foundNewHighlander = false;
						for (int index = 0; index < highlander.size(); index++){
							if (!highlander.get(index).equals(highlanderCandidate.get(index))){
								foundNewHighlander = true;
							} 
						}
					}
				}
				if (foundNewHighlander){
					highlanderList.add(highlanderCandidate);
				}
			}

			// Replaces the edge's list with the deduplicated one, which is the list later combined
			// into bitEdgeSelections.
			this.bitEdgesCombinations.put(edge, highlanderList);
		}

	}

	/**
	 * Same product recursion as generateNodeChoices, but it fills bitEdgeSelections with one
	 * subset per type edge, in getEdges order.
	 */
	public void generateEdgeChoices(ArrayList<ArrayList<ArrayList<BitEdge>>> listOfPowersets, ArrayList<ArrayList<BitEdge>> chosenSets){
		if(!listOfPowersets.isEmpty()){
			ArrayList<ArrayList<BitEdge>> nextPowerset = listOfPowersets.remove(0);
			
			for(ArrayList<BitEdge> set : nextPowerset){
				ArrayList<ArrayList<BitEdge>> resultSet = new ArrayList<ArrayList<BitEdge>>(chosenSets);
				resultSet.add(set);
				generateEdgeChoices(new ArrayList<ArrayList<ArrayList<BitEdge>>>(listOfPowersets), resultSet);
			}
		}else{		
			this.bitEdgeSelections.add(chosenSets);		
		}
	}
	
	/**
	 * False if any type edge has no admissible subset, for example a min bound of 1 when one
	 * endpoint has no chosen instances.
	 */
	private boolean isCurrentChoiceValid(){
		for (Edge edge : this.typeGraph.getEdges()){
			this.bitEdgesCombinations.get(edge);
			if (this.bitEdgesCombinations.get(edge).isEmpty()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Debug output of the node subsets left after filtering.
	 */
	public void printCurrentPowersets(){
		for (Node node : this.typeGraph.getNodes()){
			System.out.print("Node with id: " + node.getId() + " with minBound: " + this.typeGraph.getMinBound(node) + " and maxBound: "+this.typeGraph.getMaxBound(node)+ " has PowersetNodes: [ ");
			ArrayList<ArrayList<Integer>> selectableSets = this.bitNodesCombinations.get(node);
			for (ArrayList<Integer> set : selectableSets){
				System.out.print("[ ");
				for (int value : set){
					System.out.print(value + " ");
				}
				System.out.print("] ");
			}
			System.out.println("]");
			
		}
		System.out.println("---------------------------");
	}
	
	/**
	 * Debug output of each node selection, with positions numbered in getNodes order.
	 */
	public void printFinalNodeChoices(){
		int nodeIndex = 0;
		for (ArrayList<ArrayList<Integer>> choiceSet : bitNodeSelections){
			nodeIndex = 0;
			System.out.print("[ ");
			for (ArrayList<Integer> choice : choiceSet){
				System.out.print("Node" + nodeIndex +": [ ");
				for (int id : choice){
					System.out.print(id + " ");
				}
				System.out.print("] ");
				nodeIndex++;
			}
			System.out.println("]");
		}
		System.out.println("---------------------------");
	}
	
	/**
	 * Debug output of every edge selection for the current node selection.
	 */
	public void printFinalEdgeChoices(){
		int edgeIndex = 0;
		for (ArrayList<ArrayList<BitEdge>> choiceSet : bitEdgeSelections){
			edgeIndex = 0;
			System.out.print("[ ");
			for (ArrayList<BitEdge> choice : choiceSet){
				System.out.print("Edge" + edgeIndex +": [ ");
				for (BitEdge bitEdge : choice){
					String edgeAsString = bitEdge.printEdgeBit();
					System.out.print(edgeAsString + " ");
				}
				System.out.print("] ");
				edgeIndex++;
			}
			System.out.println("]");
		}
		System.out.println("<<---------------------------<<");
	}
	
	/**
	 * Debug output of one node selection followed by the current per-edge subset lists.
	 */
	public void printCurrentEdgePowersets(ArrayList<ArrayList<Integer>> selection){
		int currid = 0;
		System.out.println("The current selection of nodes is:");
		for (ArrayList<Integer> nodeSet : selection ){
			System.out.print("Node"+currid+" [ ");
			for(int nodeId : nodeSet){
				System.out.print(nodeId + " ");
				
			}
			System.out.print("] ");
			currid++;
			
		}
		
		
		System.out.println("\n\n there are the following edge powersets");
		for (Edge edge : this.typeGraph.getEdges()){
			ArrayList<ArrayList<BitEdge>> selectableSets = this.bitEdgesCombinations.get(edge);
			System.out.print("[ ");
			for (ArrayList<BitEdge> set : selectableSets){
				System.out.print("[ ");
				for (BitEdge bitEdge : set){
					String edgeAsString = bitEdge.printEdgeBit();
					System.out.print(edgeAsString + " ");
				}
				System.out.print("] ");
			}
			System.out.println("]");
			
		}
		System.out.println(">>--------------------------->>");
	}
	
	

}

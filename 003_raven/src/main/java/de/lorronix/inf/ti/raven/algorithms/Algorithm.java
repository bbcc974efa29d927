package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;

/**
 * This interface represents the base interface to all raven algorithms.
 * 
 */
public interface Algorithm
{

   /**
    * Register the given computation listener for this algorithm.
    * 
    * @param listener
    *           The computation listener to register.
    */
   public void addComputationListener( ComputationListener listener );

   /**
    * Unregister the given computation listener for this algorithm.
    * 
    * @param listener
    *           The computation listener to unregister.
    */
   public void removeComputationListener( ComputationListener listener );

   /**
    * Cancel all running computations.
    */
   public void cancelComputation( );

   /**
    * Defines different computation types for deciding if one automaton is included in another
    * one.
    * 
    */
   public enum SearchType
   {
      /** Indicates a forward search. */
      forward,
      /** Indicates a backward search. */
      backward;
   }

   /**
    * Defines different computation ordering types for deciding if one automaton is included in
    * another one.
    * 
    */
   public enum OrderingType
   {
      /**
       * Means that the ordering is the identity relation.
       */
      identityRelation,
      /**
       * Indicates that the ordering is the forward simulation relation.
       */
      forwardSimulation,
      /**
       * Indicates that the ordering is the backward simulation relation.
       */
      backwardSimulation;
   }
}

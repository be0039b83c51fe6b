/*
 * Defines the cost of a routing edge from its speed, length and connection data, with two built-in
 * instances and Default pointing at Fastest.
 */
package com.dradaren.vsimrti.lib.routing.interfaces;

public interface IRoutingCostFunction {
    IRoutingCostFunction Shortest = new IRoutingCostFunction() {
        @Override
        public double calculateCosts(double connectionSpeedMs, double connectionLengthInM, IConnectionDataProvider connectionDataProvider) {
            // Speed and connection data are ignored, so the cost is the length in meters.
            return connectionLengthInM;
        }

        @Override
        public String getCostFunctionName() {
            return "Shortest";
        }
    };
    IRoutingCostFunction Fastest = new IRoutingCostFunction() {
        @Override
        public double calculateCosts(double connectionSpeedMs, double connectionLengthInM, IConnectionDataProvider connectionDataProvider) {
            // Travel time in seconds: 100 m at 20 m/s costs 5; a zero speed yields positive
            // infinity under double division.
            return connectionLengthInM / connectionSpeedMs;
        }

        @Override
        public String getCostFunctionName() {
            return "Fastest";
        }
    };
    /**
     * Same object as Fastest, so identity comparisons match either name.
     */
    IRoutingCostFunction Default = IRoutingCostFunction.Fastest;

    /**
     * Calculates the costs of a graph edge.
     */
    double calculateCosts(double connectionSpeedMs, double connectionLengthInM, IConnectionDataProvider connectionDataProvider);
  
    String getCostFunctionName();

}

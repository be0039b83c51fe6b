package com.dradaren.vsimrti.fed.battery.sim.models.vehicle;

/**
 * Class to add further consumers to the vehicle model.
 */
public class Consumer {

    /**
     * name of the consumer.
     */
    private String name;
    /**
     * the power consumption of the consumer.
     */
    private double power;

    /**
     * Constructor for the consumer class.
     * 
     * @param consumerName 
     *          the name of the consumer.
     * @param power
     *          the power in watts the consumer uses.
     */
    public Consumer(String consumerName, double power){
         this.name = consumerName;
         this.power = power;
    }

    /**
     * Returns the work done by the consumer in the given interval.
     * 
     * @param interval
     *          the time span for the known power.
     * @return the work in watt seconds.
     */
    public double getWorkFor(double interval) {
        // Result in watt-seconds. For example, 50 W over 2 s gives 100 Ws. No sign check is made
        // on power or interval.
        return this.power * interval;
    }
    
    /**
     * Getter for the name of the consumer.
     * 
     * @return the name of the consumer as string.
     */
    public String getName(){
        return this.name;
    }
    
    @Override
    public String toString() {
       // Power has no getter, so this string is its only outward view.
       return "[Consumer name=\"" + name + "\", power=\"" + this.power + "\"]";
    }

}

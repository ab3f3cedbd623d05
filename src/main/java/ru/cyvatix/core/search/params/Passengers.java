/*
 * A plain holder of three counts with no checks, so negative values are stored as given; the
 * no-argument constructor leaves every count at 0.
 */
package ru.cyvatix.core.search.params;

/**
 * Number of adults, children and infants travelling.
 */
public class Passengers {

    private int adults;
    private int children;
    private int infants;

    public Passengers() {
    }

    public Passengers(int adults, int children, int infants) {
        this.adults = adults;
        this.children = children;
        this.infants = infants;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getInfants() {
        return infants;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    /**
     * All three counts, infants included: 2 adults, 1 child and 1 infant give 4.
     */
    public int getPassengersCount() {
        return adults + children + infants;
    }
}

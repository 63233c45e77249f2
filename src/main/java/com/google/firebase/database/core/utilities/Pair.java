/*
 * Pairs two final references with value equality: pairs are equal when they have the same class
 * and each element is equal or both are null, and hashCode is 31 * hash(first) + hash(second),
 * where null counts as 0.
 */
package com.google.firebase.database.core.utilities;

/**
 * Holder class for a pair of objects.
 */
public final class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Pair pair = (Pair) o;

    if (first != null ? !first.equals(pair.first) : pair.first != null) return false;
    if (second != null ? !second.equals(pair.second) : pair.second != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = first != null ? first.hashCode() : 0;
    result = 31 * result + (second != null ? second.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Pair(" + this.first + "," + this.second + ")";
  }
}

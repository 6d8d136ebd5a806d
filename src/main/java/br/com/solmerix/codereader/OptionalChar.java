/*
 * Holds either one char or nothing, without boxing. empty() returns one shared Empty instance and
 * of() a new Present. The base methods give the empty behaviour, and only Present overrides them.
 */
package br.com.solmerix.codereader;

import java.util.NoSuchElementException;

public abstract class OptionalChar {

  private static final Empty EMPTY = new Empty();

  /**
   * The private constructor means that only the nested Empty and Present can extend this class.
   */
  private OptionalChar() {}

  public static OptionalChar empty() {
    return EMPTY;
  }

  public static OptionalChar of(char value) {
    return new Present(value);
  }

  public char getAsChar() {
    throw new NoSuchElementException("No value present");
  }

  public boolean isPresent() {
    return false;
  }

  private static class Empty extends OptionalChar {
    private Empty() {
    }
  }

  private static class Present extends OptionalChar {
    private final char value;

    public Present(char value) {
      this.value = value;
    }

    @Override
    public char getAsChar() {
      return value;
    }

    @Override
    public boolean isPresent() {
      return true;
    }

  }

}

/*
 * Reads characters from a Reader through a fixed-size char buffer, with one character of lookahead
 * and a record of the last character consumed. hasNext and next take characters from the buffer
 * and refill it once index reaches length. A negative length marks the end of the stream, and
 * every later call then finds nothing. peek looks at the current character without consuming it.
 * When index is past the buffered data, peek moves the unread characters to the front of the
 * buffer before reading more.
 */
package br.com.solmerix.codereader;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.NoSuchElementException;

class Cursor implements AutoCloseable {

  private final Reader reader;
  private final char[] buffer;

  private int index = 0;
  private int length = 0;

  /**
   * True while next holds the character at index and it has not yet been returned; next() clears
   * it so the following hasNext recomputes.
   */
  private boolean available;
  private char next;
  /**
   * Starts empty, so peekString throws NoSuchElementException until next() has been called at
   * least once.
   */
  private OptionalChar previous = OptionalChar.empty();

  Cursor(Reader reader, int size) {
    this.reader = reader;
    this.buffer = new char[size];
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }

  public boolean hasNext() {
    if (!available) {
      computeNext();
    }

    return available;
  }

  public char next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    char res = next;

    previous = OptionalChar.of(res);

    available = false;

    // Only next() advances index; hasNext and peek leave the position where it is.
    index++;

    return res;
  }

  public OptionalChar peek() {
    return peek0(0);
  }

  public String peekString() {
    char last = previous.getAsChar();

    OptionalChar peek = peek();

    return peek.isPresent()
        ? "" + last + peek.getAsChar()
        : Character.toString(last);
  }

  @Override
  public String toString() {
    return endOfReader()
        ? ""
        : toString0();
  }

  private void computeNext() {
    if (endOfReader()) {
      return;
    }

    if (endOfBuffer()) {
      fillBuffer();

      if (endOfReader()) {
        return;
      }
    }

    available = true;
    next = buffer[index];
  }

  private boolean endOfBuffer() {
    return index == length;
  }

  private boolean endOfReader() {
    // reader.read returns -1 at end of stream, so a negative length means the reader is exhausted.
    return length < 0;
  }

  private void fillBuffer() {
    try {
      index = 0;
      length = reader.read(buffer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private OptionalChar peek0(int offset) {
    if (!available) {
      computeNext();
    }

    int peek = index + offset;
    if (peek >= length) {
      resetBuffer();

      peek = index + offset;
    }

    return peek >= length
        ? OptionalChar.empty()
        : OptionalChar.of(buffer[peek]);
  }

  private void resetBuffer() {
    if (endOfReader()) {
      return;
    }

    if (endOfBuffer()) {
      fillBuffer();
    } else {
      resetBuffer0();
    }
  }

  private void resetBuffer0() {
    try {
      // Count of unconsumed characters; for example, length 8 and index 5 move 3 characters to
      // positions 0 to 2.
      int offset = length - index;

      System.arraycopy(buffer, index, buffer, 0, offset);

      int read = reader.read(buffer, index, buffer.length - index);

      index = 0;

      // At end of stream, leftover characters stay as the buffer content; with none left, -1 marks
      // the end.
      length = read < 0
          ? (offset > 0
              ? offset
              : -1)
          : read + offset;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private String toString0() {
    // Copies the first length characters, including those before index that were already consumed.
    char[] copy = new char[length];

    System.arraycopy(buffer, 0, copy, 0, length);

    return String.valueOf(copy);
  }

}

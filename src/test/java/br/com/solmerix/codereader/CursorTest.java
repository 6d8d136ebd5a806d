/*
 * Tests Cursor over in-memory readers with tiny chunk sizes, so reads cross refills: iteration and
 * exhaustion, non-consuming peek, the last-and-next peekString view, toString as the loaded chunk,
 * reader closing, and unchecked read failures.
 */
package br.com.solmerix.codereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.NoSuchElementException;
import org.junit.Test;

public class CursorTest {

  @Test
  public void readsWholeTextAcrossRefillsAndClosesReader() throws IOException {
    StringReader reader = new StringReader("a==b//c");
    StringBuilder read = new StringBuilder();

    // Size 3 splits the seven characters into the chunks a==, b// and c, so the loop crosses two
    // refills.
    try (Cursor cursor = new Cursor(reader, 3)) {
      while (cursor.hasNext()) {
        read.append(cursor.next());
      }

      assertThrows(NoSuchElementException.class, cursor::next);
    }

    assertEquals("a==b//c", read.toString());
    // A closed StringReader throws on read, so this shows that closing the Cursor closed the
    // reader.
    assertThrows(IOException.class, reader::read);
    assertFalse(new Cursor(new StringReader(""), 3).hasNext());
  }

  @Test
  public void peekShowsNextCharWithoutConsumingIt() {
    Cursor cursor = new Cursor(new StringReader("ab"), 4);

    assertEquals('a', cursor.peek().getAsChar());
    assertEquals('a', cursor.peek().getAsChar());
    assertEquals('a', cursor.next());

    cursor.next();

    OptionalChar end = cursor.peek();

    assertFalse(end.isPresent());
    assertThrows(NoSuchElementException.class, end::getAsChar);
  }

  @Test
  public void peekStringGivesLastCharAndNextAcrossRefill() {
    Cursor cursor = new Cursor(new StringReader("a=b"), 2);

    cursor.next();
    assertEquals("a=", cursor.peekString());

    cursor.next();
    // The last character, =, sits in chunk a= while the next, b, sits in the following chunk, so
    // peekString spans the refill.
    assertEquals("=b", cursor.peekString());

    cursor.next();
    assertEquals("b", cursor.peekString());

    Cursor refilled = new Cursor(new StringReader("a=b"), 2);

    // Before any next there is no last character, so peekString throws.
    assertThrows(NoSuchElementException.class, refilled::peekString);

    refilled.next();
    refilled.next();
    refilled.hasNext();
    assertEquals("=b", refilled.peekString());
  }

  @Test
  public void toStringGivesLoadedText() {
    Cursor cursor = new Cursor(new StringReader("a==b//c"), 4);

    // Nothing is loaded until the first next, so toString is empty.
    assertEquals("", cursor.toString());

    cursor.next();
    assertEquals("a==b", cursor.toString());

    for (int i = 0; i < 4; i++) {
      cursor.next();
    }

    // The fifth next loaded the second chunk, which replaced the first.
    assertEquals("//c", cursor.toString());

    cursor.next();
    cursor.next();
    assertFalse(cursor.hasNext());
    assertEquals("", cursor.toString());
  }

  @Test
  public void readerFailureIsUnchecked() {
    StringReader reader = new StringReader("a");

    // Reading from the closed reader fails, and hasNext reports that as an UncheckedIOException.
    reader.close();

    assertThrows(UncheckedIOException.class, new Cursor(reader, 4)::hasNext);
  }

}

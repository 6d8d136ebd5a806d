/*
 * Steps a Cursor over the file named by the first argument, printing what peekString returns after
 * each character.
 */
package br.com.solmerix.codereader;

import java.io.FileReader;
import java.io.IOException;

public class CursorExample {

  public static void main(String[] args) throws IOException {
    try (Cursor cursor = new Cursor(new FileReader(args[0]), 4)) {
      while (cursor.hasNext()) {
        cursor.next();

        System.out.println(cursor.peekString());
      }

      // Prints whether any character follows the last one; after the loop none does.
      System.out.println(cursor.peek().isPresent());
    }
  }

}

/*
 * Writer that gathers all written and appended text in one in-memory StringBuilder, readable at
 * any time through toString. close and flush do nothing, so writing after close still works.
 */
package app.io;

import java.io.Serializable;
import java.io.Writer;

/** Writer that collects characters into a StringBuilder. */
public class StringBuilderWriter extends Writer implements Serializable{
  /** Buffer to collect chars in. */
  private final StringBuilder bufferVal;

  /**
   * Construct a StringBuilderWriter with an initial StringBuilder size
   */
  public StringBuilderWriter(int initialSize){
    bufferVal = new StringBuilder(initialSize);
  }

  @Override
  public void write(String str){
    // Null strings and arrays are skipped instead of being appended as text.
    if(str != null) bufferVal.append(str);
  }

  @Override
  public void write(char[] cbuf, int off, int len){
    if(cbuf != null) bufferVal.append(cbuf, off, len);
  }

  @Override
  public void close(){}

  @Override
  public void flush(){}

  @Override
  public String toString(){
    return bufferVal.toString();
  }

  @Override
  public Writer append(char c){
    bufferVal.append(c);
    return this;
  }

  @Override
  public Writer append(CharSequence csq){
    // Unlike write, a null sequence goes straight to StringBuilder, which appends the text null.
    bufferVal.append(csq);
    return this;
  }

  @Override
  public Writer append(CharSequence csq, int start, int end){
    bufferVal.append(csq, start, end);
    return this;
  }
}

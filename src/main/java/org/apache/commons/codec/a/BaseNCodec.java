/*
 * Shared buffer handling for block codecs. A subclass supplies encode, decode and isInAlphabet
 * over a Context, which carries the output buffer and its write and read positions across calls.
 * The whole-array encode and decode make a fresh Context and feed all input. They then make a
 * second call with length -1 and copy out the buffered bytes through readResults.
 */
package org.apache.commons.codec.a;

import java.util.Arrays;

public abstract class BaseNCodec
{
  protected final byte pad = 61;
  private final int unencodedBlockSize;
  private final int encodedBlockSize;
  protected final int lineLength;
  private final int chunkSeparatorLength;
  
  /**
   * pos is where the next output byte goes and readPos is where readResults copies from; a null
   * buffer means no output is pending.
   */
  static class Context
  {
    byte[] buffer;
    int pos;
    int readPos;
    boolean eof;
    int currentLinePos;
    int modulus;
    int ibitWorkArea;
    long lbitWorkArea;
    
    public String toString()
    {
      return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", new Object[] { getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos) });
    }
  }
  
  protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength)
  {
    this.unencodedBlockSize = unencodedBlockSize;
    this.encodedBlockSize = encodedBlockSize;
    // Chunking needs both a positive line length and a positive separator length. lineLength is
    // rounded down to whole encoded blocks: with blocks of 4, 10 gives 8 and 3 gives 0.
    boolean useChunking = (lineLength > 0) && (chunkSeparatorLength > 0);
    this.lineLength = (useChunking ? lineLength / encodedBlockSize * encodedBlockSize : 0);
    this.chunkSeparatorLength = chunkSeparatorLength;
  }
  
  int available(Context context)
  {
    return context.buffer != null ? context.pos - context.readPos : 0;
  }
  
  private byte[] resizeBuffer(Context context)
  {
    // A first buffer has getDefaultBufferSize bytes and both positions reset; each later one
    // doubles the size and keeps pos and readPos.
    if (context.buffer == null)
    {
      context.buffer = new byte[getDefaultBufferSize()];
      context.pos = 0;
      context.readPos = 0;
    }
    else
    {
      byte[] result = new byte[context.buffer.length * 2];
      System.arraycopy(context.buffer, 0, result, 0, context.buffer.length);
      context.buffer = result;
    }
    return context.buffer;
  }
  
  protected byte[] ensureBufferSize(int size, Context context)
  {
    if ((context.buffer == null) || (context.buffer.length < context.pos + size)) {
      return resizeBuffer(context);
    }
    return context.buffer;
  }
  
  int readResults(byte[] array, int pos, int avail, Context context)
  {
    if (context.buffer != null)
    {
      int len = Math.min(available(context), avail);
      System.arraycopy(context.buffer, context.readPos, array, pos, len);
      context.readPos += len;
      // Once all written bytes have been read, the buffer is dropped, so the next ensureBufferSize
      // starts a fresh default buffer.
      if (context.readPos >= context.pos) {
        context.buffer = null;
      }
      return len;
    }
    // With no buffer, -1 reports that eof was reached and 0 that no output exists yet.
    return context.eof ? -1 : 0;
  }
  
  public byte[] encode(byte[] array)
  {
    // Null and empty input come back as the same reference.
    if ((array == null) || (array.length == 0)) {
      return array;
    }
    Context context = new Context();
    encode(array, 0, array.length, context);
    encode(array, 0, -1, context);
    byte[] result = new byte[context.pos];
    readResults(result, 0, result.length, context);
    return result;
  }
  
  public byte[] decode(byte[] array)
  {
    if ((array == null) || (array.length == 0)) {
      return array;
    }
    Context context = new Context();
    decode(array, 0, array.length, context);
    decode(array, 0, -1, context);
    // Decode sizes the result from the unread bytes, pos - readPos, while encode uses pos alone.
    byte[] result = new byte[context.pos - context.readPos];
    readResults(result, 0, result.length, context);
    return result;
  }
  
  abstract void decode(byte[] array, int offset, int length, Context context);
  
  abstract void encode(byte[] array, int offset, int length, Context context);
  
  protected abstract boolean isInAlphabet(byte value);
  
  protected boolean containsAlphabetOrPad(byte[] array)
  {
    if (array == null) {
      return false;
    }
    for (byte element : array)
    {
      if ((pad == element) || (isInAlphabet(element))) {
        return true;
      }
    }
    return false;
  }
  
  public long getEncodedLength(byte[] array)
  {
    // Blocks round up. With block sizes 3 and 4, a 10-byte array gives (10+2)/3 = 4 blocks, so 16
    // bytes. With lineLength 8 and separator length 2, (16+7)/8 = 2 lines add 4 bytes, so 20.
    long len = (long) ((array.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * this.encodedBlockSize;
    if (this.lineLength > 0) {
      len += (len + this.lineLength - 1L) / this.lineLength * this.chunkSeparatorLength;
    }
    return len;
  }
  
  protected int getDefaultBufferSize()
  {
    return 8192;
  }
}

package org.apache.commons.codec.a;

import java.util.Arrays;

public abstract class b_2
{
  protected final byte b = 61;
  private final int a;
  private final int d;
  protected final int c_3;
  private final int e;
  
  static class a_2
  {
    byte[] c;
    int d;
    int e;
    boolean f;
    int g;
    int h;
    int a;
    long b;
    
    public String toString()
    {
      return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", new Object[] { getClass().getSimpleName(), Arrays.toString(this.c), Integer.valueOf(this.g), Boolean.valueOf(this.f), Integer.valueOf(this.a), Long.valueOf(this.b), Integer.valueOf(this.h), Integer.valueOf(this.d), Integer.valueOf(this.e) });
    }
  }
  
  protected b_2(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.a = paramInt1;
    this.d = paramInt2;
    int i = (paramInt3 > 0) && (paramInt4 > 0) ? 1 : 0;
    this.c_3 = (i != 0 ? paramInt3 / paramInt2 * paramInt2 : 0);
    this.e = paramInt4;
  }
  
  int a(a_2 paramContext)
  {
    return paramContext.c != null ? paramContext.d - paramContext.e : 0;
  }
  
  private byte[] b(a_2 paramContext)
  {
    if (paramContext.c == null)
    {
      paramContext.c = new byte[a()];
      paramContext.d = 0;
      paramContext.e = 0;
    }
    else
    {
      byte[] arrayOfByte = new byte[paramContext.c.length * 2];
      System.arraycopy(paramContext.c, 0, arrayOfByte, 0, paramContext.c.length);
      paramContext.c = arrayOfByte;
    }
    return paramContext.c;
  }
  
  protected byte[] a(int paramInt, a_2 paramContext)
  {
    if ((paramContext.c == null) || (paramContext.c.length < paramContext.d + paramInt)) {
      return b(paramContext);
    }
    return paramContext.c;
  }
  
  int c(byte[] paramArrayOfByte, int paramInt1, int paramInt2, a_2 paramContext)
  {
    if (paramContext.c != null)
    {
      int i = Math.min(a(paramContext), paramInt2);
      System.arraycopy(paramContext.c, paramContext.e, paramArrayOfByte, paramInt1, i);
      paramContext.e += i;
      if (paramContext.e >= paramContext.d) {
        paramContext.c = null;
      }
      return i;
    }
    int i = paramContext.f ? -1 : 0;
    return i;
  }
  
  public byte[] c(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {
      return paramArrayOfByte;
    }
    a_2 localContext = new a_2();
    b(paramArrayOfByte, 0, paramArrayOfByte.length, localContext);
    b(paramArrayOfByte, 0, -1, localContext);
    byte[] arrayOfByte = new byte[localContext.d];
    c(arrayOfByte, 0, arrayOfByte.length, localContext);
    return arrayOfByte;
  }
  
  public byte[] d(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {
      return paramArrayOfByte;
    }
    a_2 localContext = new a_2();
    a(paramArrayOfByte, 0, paramArrayOfByte.length, localContext);
    a(paramArrayOfByte, 0, -1, localContext);
    byte[] arrayOfByte = new byte[localContext.d - localContext.e];
    c(arrayOfByte, 0, arrayOfByte.length, localContext);
    return arrayOfByte;
  }
  
  abstract void a(byte[] paramArrayOfByte, int paramInt1, int paramInt2, a_2 paramContext);
  
  abstract void b(byte[] paramArrayOfByte, int paramInt1, int paramInt2, a_2 paramContext);
  
  protected abstract boolean a(byte paramByte);
  
  protected boolean e(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null) {
      return false;
    }
    for (byte b : paramArrayOfByte)
    {
      if ((61 == b) || (a(b))) {
        return true;
      }
    }
    return false;
  }
  
  public long f(byte[] paramArrayOfByte)
  {
    long l = (long) ((paramArrayOfByte.length + this.a - 1) / this.a) * this.d;
    if (this.c_3 > 0) {
      l += (l + this.c_3 - 1L) / this.c_3 * this.e;
    }
    return l;
  }
  
  protected int a()
  {
    return 8192;
  }
}

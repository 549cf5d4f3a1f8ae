/*
 * A circular character buffer that feeds a tokenizer. readChar moves bufferPos forward and refills
 * from the Reader through fillBuffer when it passes the filled region; backup steps back so the
 * following reads replay buffered characters. beginToken records tokenStart, and getImage returns
 * the text from tokenStart through bufferPos, joining two pieces when the token wraps past the end
 * of the array. fillBuffer protects the open token: it wraps writing to the array start only when
 * enough room lies before tokenStart, and otherwise expandBuffer grows the array by 2048 and moves
 * the token to index 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class CharStream
{
  /**
   * bufferSize is the array length. bufferLimit is the index reads may fill up to; it is lowered
   * to tokenStart after writing wraps, so new data stops short of the open token.
   */
  public int bufferSize;
  public int bufferLimit;
  public int tokenStart;
  public int bufferPos = -1;
  private Reader reader;
  private char[] buffer;
  /**
   * One past the last character stored from the reader.
   */
  private int bufferFill = 0;
  /**
   * The number of characters stepped back by backup that have not yet been read again.
   */
  private int backupCount = 0;

  private final void expandBuffer(boolean wrapAround)
  {
    char[] newBuffer = new char[bufferSize + 2048];

    try
    {
      if(wrapAround)
      {
        // The wrap case copies the token's tail (tokenStart to the end) and then the wrapped head
        // (0 to bufferPos) so the token is contiguous at 0. With size 4096, tokenStart 4000 and
        // bufferPos 50, it copies 96 + 50 characters and bufferPos becomes 146.
        System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
        System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenStart, bufferPos);

        buffer = newBuffer;
        bufferFill = bufferPos += bufferSize - tokenStart;
      }
      else
      {
        // Without wrap, the token is shifted to index 0 and both position and fill drop by
        // tokenStart.
        System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);

        buffer = newBuffer;
        bufferFill = bufferPos -= tokenStart;
      }
    }
    catch (Throwable t)
    {
      throw new Error(t.getMessage());
    }

    bufferSize += 2048;
    bufferLimit = bufferSize;
    tokenStart = 0;
  }

  private final void fillBuffer()
  throws IOException
  {
    if (bufferFill == bufferLimit)
    {
      if (bufferLimit == bufferSize)
      {
        // The array is full up to its end. If more than 2048 characters lie before the token,
        // writing wraps to 0 and may fill up to tokenStart. If beginToken has set tokenStart to
        // -1, writing restarts at 0. Otherwise the array grows.
        if (tokenStart > 2048)
        {
          bufferPos = bufferFill = 0;
          bufferLimit = tokenStart;
        }
        else if (tokenStart < 0)
        {
          bufferFill = bufferPos = 0;
        }
        else
        {
          expandBuffer(false);
        }
      }
      else if (bufferLimit > tokenStart)
      {
        bufferLimit = bufferSize;
      }
      else if ((tokenStart - bufferLimit) < 2048)
      {
        expandBuffer(true);
      }
      else
      {
        bufferLimit = tokenStart;
      }
    }

    int readCount = 0;

    try
    {
      // Reads at most up to bufferLimit. The end of input (-1) closes the reader and is reported
      // as an IOException.
      if ((readCount = reader.read(buffer, bufferFill, bufferLimit - bufferFill)) == -1)
      {
        reader.close();
        throw new IOException();
      }
      else
      {
        bufferFill += readCount;
      }
    }
    catch (IOException e)
    {
      // On failure, the increment readChar made is undone; backup(0) only wraps a -1 position to
      // the array end. If beginToken was in progress, the token start is set to that position so
      // getImage still has a defined range.
      bufferPos--;
      backup(0);

      if (tokenStart == -1)
        tokenStart = bufferPos;

      throw e;
    }
  }

  public final char beginToken()
  throws IOException
  {
    tokenStart = -1;

    char ch = readChar();
    tokenStart = bufferPos;

    return ch;
  }

  public final char readChar()
  throws IOException
  {
    if (backupCount > 0)
    {
      --backupCount;

      // Replayed characters come from the buffer, moving forward with wraparound at the array end
      // and without any refill.
      char b = buffer[bufferPos == bufferSize - 1 ? bufferPos = 0 : ++bufferPos];

      // Each returned character is masked to its low eight bits.
      return (char) (b & (0xff));
    }

    if (++bufferPos >= bufferFill)
      fillBuffer();

    char b = buffer[bufferPos];

    return (char) (b & (0xff));
  }

  public final void backup(int amount)
  {
    // The step back is recorded in backupCount; a position below 0 wraps to the array end.
    backupCount += amount;

    if ((bufferPos -= amount) < 0)
      bufferPos += bufferSize;
  }

  private CharStream(Reader reader, int startBufferSize)
  {
    this.reader = reader;
    bufferSize = startBufferSize;
    bufferLimit = startBufferSize;
    buffer = new char[startBufferSize];
  }

  private void reInit(Reader reader, int startBufferSize)
  {
    this.reader = reader;

    // The array is reallocated only when the requested size differs from its current length.
    if (buffer == null || startBufferSize != buffer.length)
    {
      bufferSize = startBufferSize;
      bufferLimit = startBufferSize;
      buffer = new char[startBufferSize];
    }

    bufferFill = 0;
    backupCount = 0;
    tokenStart = 0;
    bufferPos = -1;
  }

  /**
   * The two int arguments are ignored and the buffer size is always 4096.
   */
  public final void reInit(Reader reader, int unused1, int unused2)
  {
    reInit(reader, 4096);
  }

  private CharStream(InputStream inputStream, int unused1, int unused2, int startBufferSize)
  {
    // The stream is wrapped in an InputStreamReader with the platform default encoding; the int
    // arguments are not used.
    this(new InputStreamReader(inputStream), 4096);
  }

  public CharStream(InputStream inputStream, int unused1, int unused2)
  {
    this(inputStream, unused1, unused2, 4096);
  }

  public final String getImage()
  {
    // The range includes bufferPos: tokenStart 10 and bufferPos 12 give 3 characters.
    if (bufferPos >= tokenStart)
    {
      return new String(buffer, tokenStart, bufferPos - tokenStart + 1);
    }
    else
    {
      return new String(buffer, tokenStart, bufferSize - tokenStart)
          + new String(buffer, 0, bufferPos + 1);
    }
  }
}

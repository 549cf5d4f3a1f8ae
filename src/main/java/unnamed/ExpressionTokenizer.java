/*
 * Turns a CharStream into Tokens for an expression language. nextToken skips leading chars whose
 * bit is set in a one-word mask, then scanOperator dispatches on the first char. Fixed one- and
 * two-char operators are decided directly, with scanLookahead reading one extra char; any other
 * first char runs the table-driven automaton in nfaMove, which tracks the longest accepting
 * prefix. The scanners share curChar, matchedKind and lastPosition as mutable fields, so nextToken
 * resets them before each scan, pushes unread chars back afterwards and builds the token from
 * tokenImage or the stream's current image.
 */
package unnamed;

import java.io.IOException;

public final class ExpressionTokenizer implements TokenSource
{

    /**
     * Indexed in nfaMove's third branch by bits 6–7 of a char's low byte; words 2 and 3 are all
     * ones, so a char with low byte 0xE9 (word 3) passes state 6 while one with low byte 0x41
     * (word 1) does not.
     */
    public static final long[] highCharMask = {
        0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Flattened successor lists read by inclusive index range in addFollowSet and addStateRange;
     * e.g. range 5..7 yields states 6, 7, 9 and range 0..4 yields 17, 18, 19, 24, 25.
     */
    public static final int[] followStates = {
        17, 18, 19, 24, 25, 6, 7, 9, 6, 7, 11, 9, 3, 4, 8, 10, 12, 22, 23, 26, 27
    };
    /**
     * Fixed text per kind, indexed by kind number: kinds 10 to 29 are the operators scanOperator
     * emits, kind 0 has empty text and is used at end of input, and null entries make makeToken
     * copy the scanned text from the stream.
     */
    public static final String[] tokenImage = {
        "", null, null, null, null, null, null, null, null, null,
        "&&", "||", "!", "<", ">", "<=", ">=", "!=", "==", "+",
        "-", "*", "/", "%", "^", "(", ")", ",", "[", "]",
    };
    private CharStream input;
    /**
     * One mark per automaton state 0..27, holding the round in which that state was last queued,
     * so addState queues a state at most once per input char.
     */
    private final int[] stateRounds = new int[28];
    /**
     * Two halves of 28 slots used alternately by nfaMove: states for the current char are read
     * from one half while successors for the next char are written into the other.
     */
    private final int[] stateStack = new int[56];
    /**
     * Last char read; each scanner consumes it before reading the next, and the error path in
     * nextToken reports it.
     */
    public char curChar;
    /**
     * Passed to LexicalError; reInit resets it from baseColumn, and no other method here changes
     * it.
     */
    public int tokenColumn = 0;
    public int baseColumn = 0;
    /**
     * Next free write slot in stateStack while nfaMove runs.
     */
    public int stackTop;
    /**
     * Incremented once per char in nfaMove and compared with stateRounds entries to detect states
     * already queued this round.
     */
    public int round;
    /**
     * Zero-based index of the last char of the longest match so far; nextToken pushes back
     * everything read after it.
     */
    public int lastPosition;
    /**
     * Kind of the longest match so far; Integer.MAX_VALUE means nothing matched, which nextToken
     * turns into a LexicalError.
     */
    public int matchedKind;
    /**
     * One bit per kind, word matchedKind >> 6 and bit matchedKind & 63, so this single word covers
     * kinds 0 to 63; nextToken returns a token only when its kind's bit is set.
     */
    public static final long[] acceptedKinds = {
        0x3ffffcd5L
    };

    /**
     * Always -1, a state number that no case in nfaMove handles, so an automaton started from it
     * queues no successors.
     */
    private static int invalidState(int pos) {
        return -1;
    }

    /**
     * Runs nfaMove from state -1 over the char scanLookahead just read, which queues nothing, so
     * the scan stops at once with curPos = pos + 2 and matchedKind and lastPosition untouched.
     * E.g. for "<5" it returns 2 with kind 13 and lastPosition 0, and nextToken backs up one char
     * so the token is "<".
     */
    private final int startState(int pos, long candidates) {
        return nfaMove(invalidState(pos), pos + 1);
    }

    /**
     * Records a fixed operator whose last char is at index pos and returns pos + 1, the number of
     * chars consumed, so nextToken pushes nothing back.
     */
    private int moveTo(int kind, int pos)
    {
        matchedKind = kind;
        lastPosition = pos;
        return pos + 1;
    }

    /**
     * Returns the number of chars read for this token: single-char operators finish at once, chars
     * that may start a two-char operator go through scanLookahead, and any other char starts the
     * automaton in state 0 with curChar as its first input.
     */
    private final int scanOperator()
    {
        switch (curChar)
        {
        default:
            return nfaMove(0, 0);
        // '!', '<' and '>' are tokens on their own, so their kind is set before the lookahead and
        // survives when no '=' follows; '&', '|' and '=' set nothing, so a lone one ends as a
        // lexical error.
        case '!':
            matchedKind = 12;
            // 131072 = 1 << 17, the bit for kind 17, whose tokenImage entry is "!=".
            return scanLookahead(131072L);
        case '&':
            return scanLookahead(1024L);
        case '(':
            return moveTo(25, 0);
        case ')':
            return moveTo(26, 0);
        case ',':
            return moveTo(27, 0);
        case '%':
            return moveTo(23, 0);
        case '*':
            return moveTo(21, 0);
        case '+':
            return moveTo(19, 0);
        case '-':
            return moveTo(20, 0);
        case '/':
            return moveTo(22, 0);
        case '<':
            matchedKind = 13;
            return scanLookahead(32768L);
        case '=':
            return scanLookahead(262144L);
        case '>':
            matchedKind = 14;
            return scanLookahead(65536L);
        case '[':
            return moveTo(28, 0);
        case ']':
            return moveTo(29, 0);
        case '^':
            return moveTo(24, 0);
        case '|':
            return scanLookahead(2048L);
        }
    }

    /**
     * Reads the second char of a possible two-char operator; candidates has one bit per kind,
     * e.g. 32768 = 1 << 15 for "<=". End of input returns 1, keeping any single-char kind already
     * set.
     */
    private final int scanLookahead(long candidates)
    {
        try
        {
            curChar = input.readChar();
        }
        catch (IOException e)
        {
            return 1;
        }
        switch (curChar)
        {
        // Each candidate bit selects one kind; callers in scanOperator always pass a single bit,
        // so at most one branch can match.
        case '=':
            if ((candidates & 32768L) != 0L)
            {	
                return moveTo(15, 1);
            }
            else if ((candidates & 65536L) != 0L)
            {
                return moveTo(16, 1);
            }
            else if((candidates & 131072L) != 0L)
            {
                return moveTo(17,1);
            }
            else if((candidates & 262144L) != 0L)
            {
                return moveTo(18,1);
            }
            // A second char that completes no candidate falls through to startState, which counts
            // it as read so nextToken pushes it back.
            break;
        case '&':
            if ((candidates & 1024L) != 0L)
            {
                return moveTo(10, 1);
            }
            break;
        case '|':
            if ((candidates & 2048L) != 0L)
            {
                return moveTo(11, 1);
            }
            break;
        }
        return startState(0, candidates);
    }

    /**
     * Skips the push when stateRounds already holds the current round, which keeps each state at
     * most once in the half being written.
     */
    private final void addState(int state)
    {
        if (stateRounds[state] != round)
        {
            stateStack[stackTop++] = state;
            stateRounds[state] = round;
        }
    }

    /**
     * Pushes followStates[start..end] inclusive without consulting or updating stateRounds; e.g.
     * (14, 16) pushes 8, 10, 12 and (17, 18) pushes 22, 23.
     */
    private final void addStateRange(int start, int end)
    {
        do
        {
            stateStack[stackTop++] = followStates[start];
        }
        while (start++ != end);
    }

    private final void addStatePair(int first, int second)
    {
        addState(first);
        addState(second);
    }

    /**
     * Same inclusive range as addStateRange but through addState, so states already queued this
     * round are dropped; e.g. (8, 11) adds 6, 7, 11, 9.
     */
    private final void addFollowSet(int start, int end)
    {
        do
        {
            addState(followStates[start]);
        }
        while (start++ != end);
    }

    /**
     * Runs the state machine from state with curPos chars already consumed. Returns the total
     * chars read; matchedKind and lastPosition hold the longest match found, with lastPosition as
     * a zero-based index.
     */
    private final int nfaMove(int state, int curPos)
    {
        // j..k is the range being read, with k counting down to j; stackTop writes into the other
        // half, which on the first char starts at slot 28.
        int j = 0;
        stackTop = 28;
        int k = 1;
        stateStack[0] = state;
        // Lowest kind accepted by any live state on this char: each "if (kind > n) kind = n" keeps
        // the smaller number when several states accept at once.
        int kind = Integer.MAX_VALUE;
        do
        {
            // A fresh round makes every stateRounds mark stale at once; before the counter reaches
            // Integer.MAX_VALUE, resetRounds rewinds both so no old mark can equal a new round.
            if (++round == Integer.MAX_VALUE)
            {
                resetRounds();
            }
            // Chars below '@' index a 64-bit mask directly: l has bit curChar set, and each state
            // tests l against its own class mask.
            if (curChar < '@')
            {
                long l = 1L << curChar;
                do
                    switch (stateStack[--k])
                    {
                    default:
                        break;

                    case 27:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 4)
                        {
                            kind = 4;
                        }
                        addState(27);
                        break;

                    case 26:
                    	// Accepts nothing itself; the next char must then pass state 27 to reach
                    	// kind 4.
                    	if ((0x280000000000L & l) != 0L)
                    	{
                    		addState(27);
                    	}
                    	break;


                    case 18:
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            addStatePair(18, 19);
                        }
                        break;

                    // Accepts kind 4 on '.', so a match may end right at the '.', while states 20
                    // and 21 carry the scan further.
                    case 19:
                        if (curChar == '.')
                        {
                            if (kind > 4)
                            {
                                kind = 4;
                            }
                            addStatePair(20, 21);
                        }
                        break;

                    case 20:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 4)
                        {
                            kind = 4;
                        }
                        addStatePair(20, 21);
                        break;

                    case 23:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 4)
                        {
                            kind = 4;
                        }
                        addState(23);
                        break;

                    case 22:
                        if ((0x280000000000L & l) != 0L)
                        {
                            addState(23);
                        }
                        break;

                    case 24:
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            addStatePair(24, 25);
                        }
                        break;

                    case 17:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 2)
                        {
                            kind = 2;
                        }
                        addState(17);
                        break;

                    case 16:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 2)
                        {
                            kind = 2;
                        }
                        addFollowSet(0, 4);
                        break;

                    // Start state: one char class accepts kind 2 and queues 17, 18, 19, 24, 25; a
                    // '"' queues 6, 7, 9; a '.' queues state 1.
                    case 0:
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            if (kind > 2)
                            {
                                kind = 2;
                            }
                            addFollowSet(0, 4);
                            break;
                        }
                        if(curChar == '"')
                        {
                        	addFollowSet(5, 7);
                        }
                        if (curChar == '.')
                        {
                            addState(1);
                        }
                        break;

                    case 1:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 4)
                        {
                            kind = 4;
                        }
                        addStatePair(1, 2);
                        break;

                    case 4:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 4)
                        {
                            kind = 4;
                        }
                        addState(4);
                        break;

                    case 3:
                        if ((0x280000000000L & l) != 0L)
                        {
                            addState(4);
                        }
                        break;

                    case 10:
                        if ((0xff000000000000L & l) != 0L)
                        {
                            addFollowSet(8, 11);
                        }
                        break;

                    case 13:
                        if ((0xff000000000000L & l) != 0L)
                        {
                            addState(11);
                        }
                        break;

                    case 12:
                        if ((0xf000000000000L & l) != 0L)
                        {
                            stateStack[stackTop++] = 13;
                        }
                        break;

                    // Accepts kind 6 on '"' but queues nothing, so any match through this state
                    // ends at that char.
                    case 9:
                        if (curChar == '"')
                        {
                        	if(kind > 6)
                        	{
                        		kind = 6;
                        	}
                        }
                        break;

                    case 11:
                        if ((0xff000000000000L & l) != 0L)
                        {
                            addFollowSet(5, 7);
                        }
                        break;

                    case 15:
                        if ((0x3ff000000000000L & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 7)
                        {
                            kind = 7;
                        }
                        // Re-queues itself by a direct push, without setting the stateRounds mark
                        // that addState would set.
                        stateStack[stackTop++] = 15;
                        break;

                    case 6:
                        // The inverted mask lets state 6 take every char of this block except
                        // those whose bits are set in 0x400002400L.
                        if ((~0x400002400L & l) != 0L)
                        {
                            addFollowSet(5, 7);
                        }
                        break;

                    case 8:
                        if ((0x8400000000L & l) != 0L)
                        {
                            addFollowSet(5, 7);
                        }
                        break;

                    case 5:
                        if (curChar == '"')
                        {
                            addFollowSet(5, 7);
                        }
                        break;
                    }
                while (k != j);
            }
            else if (curChar < '\200')
            {
                // Chars '@' to 127 reuse 64-bit masks with curChar minus 64 as the bit index, so a
                // constant here selects a different char set than the same constant would in the
                // first branch.
                long l = 1L << (curChar & 0x3f);
                do
                    switch (stateStack[--k])
                    {
                    default:
                        break;

                    case 21:
                        if ((0x2000000020L & l) != 0L)
                        {
                            addStateRange(17, 18);
                        }
                        break;

                    case 2:
                        if ((0x2000000020L & l) != 0L)
                        {
                            addStateRange(12, 13);
                        }
                        break;

                    case 25:
                        if ((0x2000000020L & l) != 0L)
                        {
                            addStateRange(19, 20);
                        }
                        break;

                    case 6:
                        if ((~0x10000000L & l) != 0L)
                        {
                            addFollowSet(5, 7);
                        }
                        break;

                    case 7:
                        // On a backslash, pushes 8, 10, 12 from followStates[14..16].
                        if (curChar == '\\')
                        {
                            addStateRange(14, 16);
                        }
                        break;

                    case 8:
                        if ((0x14404410000000L & l) != 0L)
                        {
                            addFollowSet(5, 7);
                        }
                        break;

                    case 15:
                        if ((0x7fffffe87fffffeL & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 7)
                        {
                            kind = 7;
                        }
                        addState(15);
                        break;

                    case 0:
                        if ((0x7fffffe87fffffeL & l) == 0L)
                        {
                            break;
                        }
                        if (kind > 7)
                        {
                            kind = 7;
                        }
                        addState(15);
                        break;
                    }
                while (k != j);
            }
            else
            {
                // Chars 128 and up index highCharMask by bits 6–7 of their low byte; only state 6
                // handles them, re-queuing 6, 7, 9.
                int word = (curChar & 0xff) >> 6;
                long l = 1L << (curChar & 0x3f);
                do
                    switch (stateStack[--k])
                    {
                    case 6:
                        if ((highCharMask[word] & l) != 0L)
                        {
                            addStateRange(5, 7);
                        }
                        break;
                    }
                while (k != j);
            }
            // Commits this char's accept before curPos++, so lastPosition is the zero-based index
            // of the accepted char; a later accepting char overwrites both fields, which makes the
            // longest match win.
            if (kind != Integer.MAX_VALUE)
            {
                matchedKind = kind;
                lastPosition = curPos;
                kind = Integer.MAX_VALUE;
            }
            curPos++;
            // Swaps halves: k becomes the end of what was just written, stackTop restarts at the
            // old read start, and j becomes 28 minus that start. On the first char j goes from 0
            // to 28, and if nothing was queued k is also 28, so the scan stops.
            if ((k = stackTop) == (j = 28 - (stackTop = j)))
            {
                break;
            }
            try
            {
                curChar = input.readChar();
            }
            catch (IOException e)
            {
                // End of input ends the scan with whatever match was already committed.
                break;
            }
        }
        while (true);
        return curPos;
    }

    /**
     * round and stateRounds start at zero, and the first ++round in nfaMove makes the round 1, so
     * no state counts as queued.
     */
    public ExpressionTokenizer(CharStream charstream)
    {
        input = charstream;
    }

    public final void reInit(CharStream charstream)
    {
        stackTop = 0;
        lastPosition = 0;
        tokenColumn = baseColumn;
        input = charstream;
        resetRounds();
    }

    /**
     * Marks start at Integer.MIN_VALUE and round one above it, so the next ++round gives a value
     * no mark holds.
     */
    private final void resetRounds()
    {
        round = Integer.MIN_VALUE + 1;
        for (int i = 28; i-- > 0;)
        {
            stateRounds[i] = Integer.MIN_VALUE;
        }

    }

    private final Token makeToken()
    {
        Token token = Token.createToken(matchedKind);
        token.kind = matchedKind;
        String image = tokenImage[matchedKind];
        // Null entries are the kinds nfaMove produces; their text comes from the stream.
        token.text = image == null ? input.getImage() : image;
        return token;
    }

    /**
     * Loops until it has a token of an accepted kind: returns kind 0 when beginToken fails at the
     * start of a token, and throws LexicalError when no kind matches.
     */
    public final Token nextToken()
    {
        while (true)
        {
            try
            {
                curChar = input.beginToken();
            }
            catch (IOException e)
            {
                matchedKind = 0;
                return makeToken();
            }
            try
            {
                input.backup(0);
                // Restarts the token at each skipped char; the curChar <= ' ' bound keeps the
                // shift inside one 64-bit mask.
                while (curChar <= ' ' && (0x100000000L & 1L << curChar) != 0L)
                {
                    curChar = input.beginToken();
                }
            }
            catch (IOException e)
            {
                // End of input while skipping goes back to the top, where a failing beginToken
                // yields the kind-0 token.
                continue;
            }
            // Sentinel reset before each scan, since the scanners only set these fields when
            // something matches.
            matchedKind = Integer.MAX_VALUE;
            lastPosition = 0;
            int curPos = scanOperator();
            if (matchedKind == Integer.MAX_VALUE)
            {
                // No kind matched: probe one char to learn whether input ended, then report the
                // text read so far, which is empty when at most one char was consumed.
                String errorAfter = null;
                boolean eofSeen = false;
                try
                {
                    input.readChar();
                    input.backup(1);
                }
                catch (IOException e)
                {
                    eofSeen = true;
                    errorAfter = curPos <= 1 ? "" : input.getImage();
                }
                if (!eofSeen)
                {
                    input.backup(1);
                    errorAfter = curPos <= 1 ? "" : input.getImage();
                }
                throw new LexicalError(eofSeen, tokenColumn, errorAfter, curChar, 0);
            }
            // The automaton may have read past the last accepting position; e.g. with curPos = 4
            // and lastPosition = 1, two chars are pushed back so the token is two chars long.
            if (lastPosition + 1 < curPos)
            {
                input.backup((curPos - lastPosition) - 1);
            }
            // Kinds whose bit is clear are consumed but not returned, and the loop scans the next
            // token.
            if ((acceptedKinds[matchedKind >> 6] & 1L << (matchedKind & 0x3f)) != 0L)
            {
                return makeToken();
            }
        }
    }
}

/**
 * Minimal QR encoder: byte mode, error correction level M, versions 1-6.
 */
final class QrCode {
    private QrCode() {}

    /** Square boolean[][] (true = dark) for the text, or null if it does not fit in versions 1-6. */
    static boolean[][] modules(String text) {
        byte[] data;
        try {
            // Text is turned into UTF-8 bytes; if the encoding call throws, the method returns
            // null, the same result as for text that is too long.
            data = text.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
        // Picks the smallest version whose capacity holds 12 header bits (4 for the mode and 8 for
        // the count) plus the payload. For example, 10 bytes need 92 bits, which fits version 1's
        // 128. Version 6 tops out at (864-12)/8 = 106 bytes.
        int version = 0;
        for (int v = 1; v <= 6; v++)
            if (12 + data.length * 8 <= DATA[v] * 8) { version = v; break; }
        if (version == 0) return null;

        // The stream holds every data codeword and then every ECC codeword, already interleaved
        // across blocks, in the order placeData lays them out.
        byte[] stream = interleave(dataCodewords(data, DATA[version]), version);
        // Version 1 gives 21x21 modules and version 6 gives 41x41.
        int size = 17 + 4 * version;
        boolean[][] m = new boolean[size][size];
        boolean[][] reserved = new boolean[size][size];
        functionPatterns(m, reserved, version);
        placeData(m, reserved, stream);
        // Each mask is tried on a copy and scored. Because the comparison is strict, a tie keeps
        // the lower mask number.
        int bestMask = 0, bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            // The copy is needed because applyMask flips cells in place. m must stay unmasked so
            // every candidate starts from the same data.
            boolean[][] candidate = copy(m);
            applyMask(candidate, reserved, mask);
            formatBits(candidate, mask);
            int penalty = penalty(candidate);
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                bestMask = mask;
            }
        }
        applyMask(m, reserved, bestMask);
        formatBits(m, bestMask);
        return m;
    }

    // ---- data codewords: byte mode + bit packing + padding ------------------

    private static byte[] dataCodewords(byte[] data, int dataCap) {
        int cap = dataCap * 8;
        int[] bits = new int[cap];
        // A one-element array acts as a write cursor that put can advance.
        int pos[] = {0};
        put(bits, pos, 0x4, 4); // byte-mode indicator
        put(bits, pos, data.length, 8); // length (version 1-10 -> 8-bit count)
        for (byte b : data) put(bits, pos, b & 0xFF, 8);
        // At most 4 terminator bits are written, and never past the capacity. The version check
        // leaves at least 0 bits free, so put stays inside the array.
        put(bits, pos, 0, Math.min(4, cap - pos[0])); // terminator
        while (pos[0] % 8 != 0) put(bits, pos, 0, 1); // byte-align
        byte[] out = new byte[dataCap];
        // For 10 bytes: 4+8+80 = 92 bits, plus 4 terminator bits = 96. That is 12 codewords, so 4
        // of version 1's 16 remain for padding.
        int used = pos[0] / 8;
        for (int i = 0; i < used; i++) {
            int v = 0;
            for (int b = 0; b < 8; b++) v = (v << 1) | bits[i * 8 + b];
            out[i] = (byte) v;
        }
        int pad = used, bit = 0;
        while (pad < dataCap) {
            // Padding alternates 0xEC and 0x11, starting with 0xEC.
            out[pad++] = (byte) (bit % 2 == 0 ? 0xEC : 0x11);
            bit++;
        }
        return out;
    }

    private static void put(int[] bits, int[] pos, int value, int n) {
        // Writes the low n bits of value, most significant bit first.
        for (int i = n - 1; i >= 0; i--) bits[pos[0]++] = (value >>> i) & 1;
    }

    // ---- Reed-Solomon ECC (GF(256), 0x11D) ----------------------------------

    private static final int[] EXP = new int[512], LOG = new int[256];

    static {
        // Fills the exponent and log tables for powers of 2 in GF(256). Any carry into bit 8 is
        // reduced by XOR with 0x11D.
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if ((x & 0x100) != 0) x ^= 0x11D;
        }
        // The exponent table is doubled so that mul can index LOG[a]+LOG[b] (up to 508) without a
        // modulo.
        for (int i = 255; i < 512; i++) EXP[i] = EXP[i - 255];
    }

    /**
     * Zero is handled separately because it has no logarithm. LOG[0] is left at 0, the same as
     * LOG[1].
     */
    private static int mul(int a, int b) { return (a == 0 || b == 0) ? 0 : EXP[LOG[a] + LOG[b]]; }

    private static byte[] ecc(byte[] data, int eccLen) {
        // Builds the generator as the product of (x + 2^i) for i = 0 to eccLen-1, highest degree
        // first. gen[0] stays 1 and the array ends with eccLen+1 terms.
        int[] gen = {1};
        for (int i = 0; i < eccLen; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], EXP[i]);
            }
            gen = next;
        }
        // Polynomial long division: each data byte shifts the remainder left, and the leading term
        // scales the generator's lower terms. What is left is the ECC.
        int[] rem = new int[eccLen];
        for (byte datum : data) {
            int factor = (datum & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, eccLen - 1);
            rem[eccLen - 1] = 0;
            for (int i = 0; i < eccLen; i++) rem[i] ^= mul(gen[i + 1], factor);
        }
        byte[] out = new byte[eccLen];
        for (int i = 0; i < eccLen; i++) out[i] = (byte) rem[i];
        return out;
    }

    // ---- block split + interleave ---------------------------------------------

    private static byte[] interleave(byte[] data, int version) {
        int blocks = BLOCKS[version];
        // Every block has equal length because each table capacity divides evenly: 64/2, 86/2 and
        // 108/4 give 32, 43 and 27.
        int dataBlockLen = DATA[version] / blocks;
        int eccLen = ECC[version];
        byte[][] dataBlocks = new byte[blocks][], eccBlocks = new byte[blocks][];
        for (int b = 0; b < blocks; b++) {
            dataBlocks[b] = new byte[dataBlockLen];
            System.arraycopy(data, b * dataBlockLen, dataBlocks[b], 0, dataBlockLen);
            eccBlocks[b] = ecc(dataBlocks[b], eccLen);
        }
        // For version 6 this is 108 + 4*16 = 172 codewords.
        byte[] out = new byte[DATA[version] + blocks * eccLen];
        int at = 0;
        // Takes byte i of each block in turn, first for data and then for ECC.
        for (int i = 0; i < dataBlockLen; i++)
            for (int b = 0; b < blocks; b++) out[at++] = dataBlocks[b][i];
        for (int i = 0; i < eccLen; i++)
            for (int b = 0; b < blocks; b++) out[at++] = eccBlocks[b][i];
        return out;
    }

    // ---- matrix construction -------------------------------------------------

    private static void set(boolean[][] m, boolean[][] r, int x, int y, boolean dark) {
        // The matrix is indexed [row][column]. Marking a cell reserved keeps placeData and
        // applyMask off it.
        m[y][x] = dark;
        r[y][x] = true;
    }

    private static void functionPatterns(boolean[][] m, boolean[][] r, int version) {
        int n = m.length;
        // finder patterns + separators
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        // The finders sit top-left, top-right and bottom-left. The -1 to 7 range adds the light
        // separator ring, and cells outside the matrix are skipped. A module is dark on the 7x7
        // border or in the 3x3 center.
        for (int[] c : corners)
            for (int dy = -1; dy <= 7; dy++) for (int dx = -1; dx <= 7; dx++) {
                int x = c[0] + dx, y = c[1] + dy;
                if (x < 0 || y < 0 || x >= n || y >= n) continue;
                boolean ring = dx >= 0 && dx <= 6 && dy >= 0 && dy <= 6
                        && (dx == 0 || dx == 6 || dy == 0 || dy == 6 || (dx >= 2 && dx <= 4 && dy >= 2 && dy <= 4));
                set(m, r, x, y, ring);
            }
        // timing
        for (int i = 8; i < n - 8; i++) { set(m, r, i, 6, i % 2 == 0); set(m, r, 6, i, i % 2 == 0); }
        // alignment pattern (version >= 2)
        if (version >= 2) {
            // There is a single alignment center at (c, c). A module is dark when its distance
            // from the center is 0 or 2.
            int c = ALIGN[version];
            for (int dy = -2; dy <= 2; dy++) for (int dx = -2; dx <= 2; dx++)
                set(m, r, c + dx, c + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        }
        set(m, r, 8, n - 8, true); // dark module
        // reserve the format-info strips (filled later by formatBits)
        for (int i = 0; i < 9; i++) {
            // These checks skip cells that are already reserved, such as the timing module at
            // index 6, so their colour is kept.
            if (!r[8][i]) set(m, r, i, 8, false);
            if (!r[i][8]) set(m, r, 8, i, false);
        }
        // The second format copy runs along row 8 at the right edge and down column 8 at the
        // bottom. The check on column 8 keeps the dark module at row n-8.
        for (int i = 0; i < 8; i++) {
            set(m, r, n - 1 - i, 8, false);
            if (!r[n - 1 - i][8]) set(m, r, 8, n - 1 - i, false);
        }
    }

    private static void placeData(boolean[][] m, boolean[][] r, byte[] stream) {
        int n = m.length, bit = 0, total = stream.length * 8;
        boolean upward = true;
        // Walks two-column strips from right to left, alternating upward and downward. Column 6 is
        // skipped, so the strip at 5 covers columns 5 and 4.
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5; // skip vertical timing column
            for (int k = 0; k < n; k++) {
                int y = upward ? n - 1 - k : k;
                for (int dx = 0; dx < 2; dx++) {
                    int x = right - dx;
                    if (r[y][x]) continue;
                    boolean v = false;
                    // Reads stream bits most significant bit first. Cells after the stream ends
                    // are left light.
                    if (bit < total) v = ((stream[bit >>> 3] >>> (7 - (bit & 7))) & 1) != 0;
                    m[y][x] = v;
                    bit++;
                }
            }
            upward = !upward;
        }
    }

    private static boolean masked(int mask, int x, int y) {
        switch (mask) {
            case 0: return (x + y) % 2 == 0;
            case 1: return y % 2 == 0;
            case 2: return x % 3 == 0;
            case 3: return (x + y) % 3 == 0;
            case 4: return (y / 2 + x / 3) % 2 == 0;
            case 5: return (x * y) % 2 + (x * y) % 3 == 0;
            case 6: return ((x * y) % 2 + (x * y) % 3) % 2 == 0;
            default: return ((x + y) % 2 + (x * y) % 3) % 2 == 0;
        }
    }

    /**
     * Only unreserved cells are flipped, so function patterns and format strips are unaffected.
     */
    private static void applyMask(boolean[][] m, boolean[][] r, int mask) {
        for (int y = 0; y < m.length; y++)
            for (int x = 0; x < m.length; x++)
                if (!r[y][x] && masked(mask, x, y)) m[y][x] = !m[y][x];
    }

    private static void formatBits(boolean[][] m, int mask) {
        int n = m.length;
        // The 5-bit value is the level bits for M (00) followed by the 3-bit mask. The loop below
        // computes its 10-bit remainder against 0x537.
        int data = (0 << 3) | mask; // ECC level M = 00
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ (((rem >>> 9) & 1) * 0x537);
        int bits = ((data << 10) | rem) ^ 0x5412; // 15-bit, with the format mask
        // The first copy goes down column 8 for bits 0-5, skips timing row 6, turns at (8,8), and
        // runs left along row 8 for bits 8-14, skipping column 6.
        for (int i = 0; i <= 5; i++) m[i][8] = bit(bits, i);
        m[7][8] = bit(bits, 6);
        m[8][8] = bit(bits, 7);
        m[8][7] = bit(bits, 8);
        for (int i = 9; i < 15; i++) m[8][14 - i] = bit(bits, i);
        for (int i = 0; i < 8; i++) m[8][n - 1 - i] = bit(bits, i);
        for (int i = 8; i < 15; i++) m[n - 15 + i][8] = bit(bits, i);
        // The dark module is set again because the second copy's column lies next to it.
        m[n - 8][8] = true; // dark module
    }

    private static boolean bit(int value, int i) { return ((value >>> i) & 1) != 0; }

    private static boolean[][] copy(boolean[][] m) {
        boolean[][] c = new boolean[m.length][];
        for (int i = 0; i < m.length; i++) c[i] = m[i].clone();
        return c;
    }

    /** QR mask penalty: runs of 5+, 2x2 blocks, finder-like patterns, balance. */
    private static int penalty(boolean[][] m) {
        int n = m.length, score = 0;
        // dir 0 scans rows and dir 1 scans columns, so both rules below count in both directions.
        for (int dir = 0; dir < 2; dir++) {
            for (int a = 0; a < n; a++) {
                int run = 1;
                for (int b = 1; b < n; b++) {
                    boolean cur = dir == 0 ? m[a][b] : m[b][a];
                    boolean prev = dir == 0 ? m[a][b - 1] : m[b - 1][a];
                    if (cur == prev) {
                        run++;
                        // A run of 5 scores 3, and each further module adds 1. For example, a run
                        // of 7 scores 5.
                        if (run == 5) score += 3;
                        else if (run > 5) score++;
                    } else run = 1;
                }
                // Each 11-module window that matches either finder-like sequence adds 40.
                for (int b = 0; b + 10 < n; b++) {
                    boolean[] p = new boolean[11];
                    for (int i = 0; i < 11; i++) p[i] = dir == 0 ? m[a][b + i] : m[b + i][a];
                    boolean p1 = p[0] && !p[1] && p[2] && p[3] && p[4] && !p[5] && p[6] && !p[7] && !p[8] && !p[9] && !p[10];
                    boolean p2 = !p[0] && !p[1] && !p[2] && !p[3] && p[4] && !p[5] && p[6] && p[7] && p[8] && !p[9] && p[10];
                    if (p1 || p2) score += 40;
                }
            }
        }
        int dark = 0;
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                if (m[y][x]) dark++;
                // Each 2x2 single-colour square adds 3, and overlapping squares each count.
                if (x + 1 < n && y + 1 < n && m[y][x] == m[y][x + 1] && m[y][x] == m[y + 1][x] && m[y][x] == m[y + 1][x + 1])
                    score += 3;
            }
        // The dark share is measured in floored 5% steps. For example, with n=21 and 200 dark
        // modules, 4000/441 = 9, which adds 10.
        score += Math.abs(dark * 20 / (n * n) - 10) * 10;
        return score;
    }

    // ---- version tables (ECC level M) ----------------------------------------

    private static final int[] DATA = {0, 16, 28, 44, 64, 86, 108}; // data capacity per version
    private static final int[] ECC = {0, 10, 16, 26, 18, 24, 16};  // ecc codewords per block
    private static final int[] BLOCKS = {0, 1, 1, 1, 2, 2, 4};    // blocks per version
    private static final int[] ALIGN = {0, 0, 18, 22, 26, 30, 34}; // alignment-pattern center
}

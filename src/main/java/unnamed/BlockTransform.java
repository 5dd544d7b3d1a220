package unnamed;

/** One fixed step over a CipherState; the byte arrays are the block's key and text. */
interface BlockTransform {
  void transform(byte[] rk, byte[] ctext);
}

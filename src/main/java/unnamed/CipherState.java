/*
 * Holds only package-private int fields and no methods, so code in the same package reads and
 * writes the state directly. Every field starts at zero. A 32-bit int holds 32 bit positions, so
 * each word carries 32 independent lanes. There are 160 slice fields and 154 register fields. The
 * fields are plain and unsynchronized, so Java gives no visibility guarantee when two threads use
 * one instance at the same time.
 */
package unnamed;

/**
 * The shared state that BitsliceTransform and StateUpdater read and rewrite in place: one word per
 * bit slice and per register, each bit position an independent lane.
 */
final class CipherState {
  /**
   * Each number in a slice name is only a label; the numbers go up to 164, but there are 160 slice
   * fields, so a name's number cannot be used as an index or a count.
   */
  int slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice8;
  int slice9, slice10, slice11, slice12, slice13, slice14, slice16, slice17;
  int slice18, slice20, slice21, slice22, slice23, slice24, slice25, slice26;
  int slice27, slice28, slice29, slice30, slice31, slice32, slice33, slice34;
  int slice35, slice36, slice37, slice38, slice39, slice40, slice41, slice42;
  int slice43, slice44, slice45, slice46, slice47, slice49, slice50, slice51;
  int slice52, slice53, slice54, slice55, slice56, slice58, slice59, slice60;
  int slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68;
  int slice69, slice70, slice71, slice72, slice73, slice74, slice75, slice76;
  int slice77, slice78, slice79, slice80, slice81, slice82, slice83, slice84;
  int slice85, slice86, slice87, slice88, slice89, slice90, slice91, slice92;
  int slice93, slice94, slice95, slice96, slice97, slice98, slice99, slice100;
  int slice101, slice102, slice103, slice104, slice105, slice106, slice107, slice108;
  int slice109, slice110, slice111, slice112, slice113, slice114, slice115, slice116;
  int slice117, slice118, slice119, slice120, slice121, slice122, slice123, slice124;
  int slice125, slice126, slice127, slice128, slice129, slice130, slice131, slice132;
  int slice133, slice134, slice135, slice136, slice137, slice138, slice139, slice140;
  int slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice148;
  int slice149, slice150, slice151, slice152, slice153, slice154, slice155, slice156;
  int slice157, slice158, slice159, slice160, slice161, slice162, slice163, slice164;
  /**
   * The register words are a separate group from the slices; each is still one int in which every
   * bit position is its own lane.
   */
  int regA, regAA, regAB, regAC, regAD, regAE, regAG, regAH;
  int regAI, regAJ, regAK, regAL, regAN, regAO, regAP, regAQ;
  int regAR, regAS, regAT, regAU, regAV, regAW, regAX, regAY;
  int regAZ, regAa, regAb, regAc, regAe, regAf, regAg, regAh;
  int regAi, regAj, regAk, regAl, regAm, regAn, regAo, regAp;
  int regAq, regAr, regAs, regAt, regAu, regAv, regAw, regAx;
  int regAy, regAz, regB, regBA, regBB, regBC, regBD, regBE;
  int regBF, regBG, regBH, regBI, regBJ, regBK, regBL, regBM;
  int regBN, regBO, regBP, regBQ, regBR, regBT, regBU, regBV;
  int regBW, regBX, regBY, regBZ, regBa, regBb, regBc, regBd;
  int regBe, regBg, regBh, regBi, regBj, regBk, regBl, regBm;
  int regBn, regBo, regBp, regBq, regBr, regBs, regBt, regBu;
  int regBv, regBw, regBx, regBy, regBz, regC, regCb, regCc;
  int regCd, regCe, regCf, regCg, regCh, regCi, regD, regE;
  int regF, regG, regH, regI, regJ, regK, regL, regLowA;
  int regLowB, regLowC, regLowD, regLowF, regLowG, regLowH, regLowI, regLowJ;
  int regLowK, regLowL, regLowN, regLowO, regLowP, regLowQ, regLowS, regLowT;
  int regLowV, regLowW, regLowX, regLowY, regM, regN, regO, regP;
  int regQ, regR, regS, regT, regU, regV, regW, regX;
  int regY, regZ;
}

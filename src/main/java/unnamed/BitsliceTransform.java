/*
 * Runs a fixed, straight-line network of XOR, AND, AND-NOT and OR steps over the integral fields
 * of a shared CipherState, with no branches or loops. Every operator is bitwise, so each bit
 * position is evaluated independently, and one call runs the same boolean circuit on as many
 * parallel lanes as the field type has bits. The class holds only the state reference from its
 * constructor, and all values are read and overwritten in place in that state. Because many fields
 * are reused as scratch, the order of the statements decides which value each read sees.
 */
package unnamed;

/**
 * Has no fields beyond the state reference, so every effect of a call is a change to that
 * CipherState, and anyone else holding the same object sees the changes.
 */
final class BitsliceTransform implements BlockTransform {
  /**
   * Its slice fields are read and rewritten in place by each call.
   */
  private final CipherState state;

  /**
   * Stores the reference without checks; a null state fails only with a NullPointerException at
   * the first field access inside transform.
   */
  BitsliceTransform(final CipherState state) {
    this.state = state;
  }

  // Runs one fixed stage of the bitsliced boolean circuit over the shared state;
  // the byte arrays are not read here.
  @Override
  public final void transform(final byte[] rk, final byte[] ctext) {
    // After the next step, slice160 holds old slice120 ^ old slice160 ^ slice25, and that sum is
    // folded into slice148. Both reads must happen before slice160 is reused as a temporary a few
    // steps later.
    state.slice160 = state.slice120 ^ state.slice160;
    state.slice160 = state.slice160 ^ state.slice25;
    state.slice148 = state.slice160 ^ state.slice148;
    // slice121 becomes slice150 ^ (slice25 & slice121). This reads slice150 before it is
    // overwritten with slice1 ^ slice55 just below, so swapping the two would feed in the new
    // value instead.
    state.slice121 = state.slice25 & state.slice121;
    state.slice121 = state.slice150 ^ state.slice121;
    // From here, slice150 holds slice1 ^ slice55 and slice160 holds that ^ slice39. Both are read
    // again in the slice120, slice135 and slice154 chains before being reused.
    state.slice150 = state.slice1 ^ state.slice55;
    state.slice160 = state.slice150 ^ state.slice39;
    // An OR followed by an XOR with the same operand gives slice39 & ~slice150. With slice39 =
    // 0b1100 and slice150 = 0b1010, the OR is 0b1110, and XOR 0b1010 leaves 0b0100. The result is
    // folded into slice73.
    state.slice120 = state.slice39 | state.slice150;
    state.slice120 = state.slice150 ^ state.slice120;
    state.slice73 = state.slice120 ^ state.slice73;
    // slice120 is rebuilt from scratch as slice155 ^ ((slice39 | slice150) & ~slice63) and XORed
    // into slice145. Its earlier value was already consumed by slice73.
    state.slice120 = state.slice39 | state.slice150;
    state.slice120 = state.slice120 & ~state.slice63;
    state.slice120 = state.slice155 ^ state.slice120;
    state.slice145 = state.slice120 ^ state.slice145;
    // Builds slice120 = slice73 ^ (slice47 | (slice138 ^ (slice63 | (slice55 ^ (slice1 &
    // ~slice39))))). The final XOR uses slice73 as updated above, and slice120 stays untouched
    // until it joins slice138 after the slice150 chain.
    state.slice120 = state.slice1 & ~state.slice39;
    state.slice120 = state.slice55 ^ state.slice120;
    state.slice120 = state.slice63 | state.slice120;
    state.slice120 = state.slice138 ^ state.slice120;
    state.slice120 = state.slice47 | state.slice120;
    state.slice120 = state.slice73 ^ state.slice120;
    // Recomputes slice73 = slice121 ^ (slice63 & ~(slice147 ^ ((slice1 ^ slice17) & slice25))).
    // slice147 is read with its incoming value here, since it is replaced by slice55 & slice1 only
    // afterwards.
    state.slice73 = state.slice1 ^ state.slice17;
    state.slice73 = state.slice73 & state.slice25;
    state.slice73 = state.slice147 ^ state.slice73;
    state.slice73 = state.slice63 & ~state.slice73;
    state.slice73 = state.slice121 ^ state.slice73;
    // The new slice73 is folded into slice99, and that sum into slice26. slice99 keeps the sum
    // only until it is reused on the next step.
    state.slice99 = state.slice73 ^ state.slice99;
    state.slice26 = state.slice99 ^ state.slice26;
    // slice99 = slice26 & ~slice42 and slice73 = slice42 | slice26 both read the just-updated
    // slice26. They stay untouched until slice99 absorbs slice153 and slice73 absorbs slice125 in
    // the slice4 block.
    state.slice99 = state.slice26 & ~state.slice42;
    state.slice73 = state.slice42 | state.slice26;
    // Repurposes slice147 to hold slice55 & slice1. The slice138, slice135 and slice91 chains
    // reuse this product before it is rebuilt in place as slice154 ^ (slice39 | (slice55 &
    // ~slice147)).
    state.slice147 = state.slice55 & state.slice1;
    // slice138 = (slice141 ^ (slice147 & slice63)) & ~slice47. It waits untouched until the
    // slice150 chain is XORed into it.
    state.slice138 = state.slice147 & state.slice63;
    state.slice138 = state.slice141 ^ state.slice138;
    state.slice138 = state.slice138 & ~state.slice47;
    // slice135 absorbs slice147 and passes it into slice70, which is then ORed with slice47.
    // slice135 is overwritten two steps later, so only slice70 carries this sum forward to the
    // slice147 chain.
    state.slice135 = state.slice147 ^ state.slice135;
    state.slice70 = state.slice135 ^ state.slice70;
    state.slice70 = state.slice47 | state.slice70;
    // Computes slice135 = slice160 ^ (slice63 | (slice150 ^ (slice147 & ~slice39))). Here slice160
    // is still slice1 ^ slice55 ^ slice39 and slice150 is still slice1 ^ slice55.
    state.slice135 = state.slice147 & ~state.slice39;
    state.slice135 = state.slice150 ^ state.slice135;
    state.slice135 = state.slice63 | state.slice135;
    state.slice135 = state.slice160 ^ state.slice135;
    // slice85 absorbs slice135, is ORed with slice31, XORed with slice72 and folded into slice58.
    // slice85 and slice72 are then reused as slice42 & ~slice58 and slice26 & ~slice58, so these
    // masks see the updated slice58.
    state.slice85 = state.slice135 ^ state.slice85;
    state.slice85 = state.slice85 | state.slice31;
    state.slice85 = state.slice72 ^ state.slice85;
    state.slice58 = state.slice85 ^ state.slice58;
    state.slice85 = state.slice42 & ~state.slice58;
    state.slice72 = state.slice26 & ~state.slice58;
    // Rebuilds slice135 as slice91 ^ (slice39 | slice147) from the incoming slice91, which has to
    // be read before slice91 is overwritten on the following steps.
    state.slice135 = state.slice39 | state.slice147;
    state.slice135 = state.slice91 ^ state.slice135;
    // These two steps give slice91 = slice147 & slice39. For a lane with slice147 = 1 and slice39
    // = 0, the AND-NOT is 1 and 1 ^ 1 = 0. With slice39 = 1 it is 0, and 1 ^ 0 = 1.
    state.slice91 = state.slice147 & ~state.slice39;
    state.slice91 = state.slice147 ^ state.slice91;
    // slice150 = slice89 ^ (slice91 & ~slice63) is XORed into slice138, ORed with slice31 and
    // XORed with the slice120 chain. The total is folded into slice60, which then selects in the
    // next block.
    state.slice150 = state.slice91 & ~state.slice63;
    state.slice150 = state.slice89 ^ state.slice150;
    state.slice138 = state.slice150 ^ state.slice138;
    state.slice138 = state.slice138 | state.slice31;
    state.slice138 = state.slice120 ^ state.slice138;
    state.slice60 = state.slice138 ^ state.slice60;
    // Block driven by the new slice60 together with slice6, slice14 and slice38. Each term is a
    // small mix of these four. slice120, slice150, slice141, slice111, slice108 and slice159 are
    // reused as scratch, so each read depends on the exact position of the last write.
    state.slice138 = state.slice6 & state.slice60;
    state.slice120 = state.slice6 & ~state.slice60;
    state.slice120 = state.slice120 & state.slice14;
    state.slice120 = state.slice60 ^ state.slice120;
    state.slice111 = state.slice60 ^ state.slice111;
    state.slice150 = state.slice60 & ~state.slice38;
    // slice89 and slice150 both receive slice6 & slice150, where slice150 is slice60 & ~slice38
    // from the step before. slice89 keeps this product, while slice150 goes on to XOR with
    // slice60, feed slice161 and be masked by ~slice14.
    state.slice89 = state.slice6 & state.slice150;
    state.slice150 = state.slice6 & state.slice150;
    state.slice150 = state.slice60 ^ state.slice150;
    state.slice161 = state.slice150 ^ state.slice161;
    state.slice150 = state.slice150 & ~state.slice14;
    state.slice150 = state.slice60 ^ state.slice150;
    // slice141 starts as slice38 & ~slice60. slice155 = (slice141 ^ (slice6 & slice141)) &
    // ~slice14, which is slice141 & ~slice6 & ~slice14. Then slice141 itself becomes slice111 ^
    // (slice14 & ~(slice6 & slice141)).
    state.slice141 = state.slice38 & ~state.slice60;
    state.slice155 = state.slice6 & state.slice141;
    state.slice155 = state.slice141 ^ state.slice155;
    state.slice155 = state.slice155 & ~state.slice14;
    state.slice141 = state.slice6 & state.slice141;
    state.slice141 = state.slice14 & ~state.slice141;
    state.slice141 = state.slice111 ^ state.slice141;
    // slice111 is overwritten with slice38 | slice60 only after its previous value, slice60 ^
    // incoming slice111, has been consumed by slice141.
    state.slice111 = state.slice38 | state.slice60;
    state.slice106 = state.slice6 & ~state.slice111;
    state.slice138 = state.slice111 ^ state.slice138;
    state.slice138 = state.slice14 & ~state.slice138;
    state.slice132 = state.slice111 & ~state.slice60;
    state.slice132 = state.slice6 & ~state.slice132;
    state.slice132 = state.slice111 ^ state.slice132;
    // slice111 becomes slice38 & slice60, so slice108 = slice60 & ~slice111 reduces to slice60 &
    // ~slice38. slice110 = slice6 & ~slice108 is copied into slice66 (ANDed with slice14) before
    // being ORed with slice14 in place.
    state.slice111 = state.slice38 & state.slice60;
    state.slice97 = state.slice111 ^ state.slice6;
    state.slice97 = state.slice14 | state.slice97;
    state.slice108 = state.slice60 & ~state.slice111;
    state.slice110 = state.slice6 & ~state.slice108;
    state.slice66 = state.slice110 & state.slice14;
    state.slice110 = state.slice14 | state.slice110;
    // slice159 is read with its incoming value here. It is replaced by slice38 ^ slice60 only
    // after slice110 and slice92 have both absorbed it.
    state.slice110 = state.slice159 ^ state.slice110;
    state.slice108 = state.slice6 & ~state.slice108;
    state.slice108 = state.slice111 ^ state.slice108;
    state.slice97 = state.slice108 ^ state.slice97;
    // Computes slice92 = slice159 ^ (slice14 & (slice111 ^ slice92)), with slice111 still slice38
    // & slice60.
    state.slice92 = state.slice111 ^ state.slice92;
    state.slice92 = state.slice14 & state.slice92;
    state.slice92 = state.slice159 ^ state.slice92;
    // slice159 becomes slice38 ^ slice60. slice136 = slice111 ^ (slice6 & ~slice159) joins
    // slice138, and then slice159 absorbs slice6 and is XORed into slice66.
    state.slice159 = state.slice38 ^ state.slice60;
    state.slice136 = state.slice6 & ~state.slice159;
    state.slice136 = state.slice111 ^ state.slice136;
    state.slice138 = state.slice136 ^ state.slice138;
    state.slice159 = state.slice159 ^ state.slice6;
    state.slice66 = state.slice159 ^ state.slice66;
    // Builds slice145 ^ (~slice31 & (slice109 ^ (slice47 | (slice91 ^ slice157)))) and folds it
    // into slice10. Here slice91 is slice147 & slice39, and slice145 comes from the second
    // slice120 chain.
    state.slice157 = state.slice91 ^ state.slice157;
    state.slice157 = state.slice47 | state.slice157;
    state.slice157 = state.slice109 ^ state.slice157;
    state.slice157 = state.slice157 & ~state.slice31;
    state.slice157 = state.slice145 ^ state.slice157;
    state.slice10 = state.slice157 ^ state.slice10;
    state.slice147 = state.slice55 & ~state.slice147;
    state.slice147 = state.slice39 | state.slice147;
    state.slice147 = state.slice154 ^ state.slice147;
    // slice154 = slice160 ^ (slice63 & ~slice147) goes into slice64. slice147 is masked by
    // ~slice63, XORed with the slice135 from the slice91 chain and joined to slice70. slice70 is
    // then masked by ~slice31, XORed with slice64 and used to update slice8.
    state.slice154 = state.slice63 & ~state.slice147;
    state.slice154 = state.slice160 ^ state.slice154;
    state.slice64 = state.slice154 ^ state.slice64;
    state.slice147 = state.slice147 & ~state.slice63;
    state.slice147 = state.slice135 ^ state.slice147;
    state.slice70 = state.slice147 ^ state.slice70;
    state.slice70 = state.slice70 & ~state.slice31;
    state.slice70 = state.slice64 ^ state.slice70;
    state.slice8 = state.slice70 ^ state.slice8;
    // Products of the new slice8 with slice32. slice64, slice154 and slice157 all hold slice8 &
    // slice32, slice70 and slice145 hold slice8 & ~slice32, and slice147 and slice135 hold slice8
    // & slice32 & ~slice24. Each copy is later extended along a different path.
    state.slice70 = state.slice8 & ~state.slice32;
    state.slice64 = state.slice8 & state.slice32;
    state.slice147 = state.slice64 & ~state.slice24;
    state.slice135 = state.slice64 & ~state.slice24;
    state.slice154 = state.slice8 & state.slice32;
    // slice32 ^ (slice8 & ~slice32) equals slice8 | slice32. With slice32 = 1, the AND-NOT is 0
    // and the XOR gives 1. With slice32 = 0, it passes slice8 through.
    state.slice160 = state.slice8 & ~state.slice32;
    state.slice160 = state.slice32 ^ state.slice160;
    state.slice157 = state.slice8 & state.slice32;
    state.slice145 = state.slice8 & ~state.slice32;
    // slice109 = slice9 & ~slice1 starts two chains. One runs through slice126 and slice151 to
    // update slice30. The other runs through slice67, slice122 and slice95 to update slice40.
    // slice109 is not written in between.
    state.slice109 = state.slice9 & ~state.slice1;
    state.slice126 = state.slice109 ^ state.slice126;
    state.slice126 = state.slice126 & ~state.slice63;
    state.slice126 = state.slice121 ^ state.slice126;
    state.slice151 = state.slice126 ^ state.slice151;
    state.slice30 = state.slice151 ^ state.slice30;
    // With slice30 updated, the terms parked earlier in slice89, slice132 and slice155 are each
    // ORed with slice30 and XORed with a partner, and slice143 absorbs slice30.
    state.slice89 = state.slice30 | state.slice89;
    state.slice89 = state.slice120 ^ state.slice89;
    state.slice132 = state.slice30 | state.slice132;
    state.slice132 = state.slice108 ^ state.slice132;
    state.slice155 = state.slice30 | state.slice155;
    state.slice155 = state.slice97 ^ state.slice155;
    state.slice143 = state.slice30 ^ state.slice143;
    // slice108 = (slice0 | slice30) & ~slice30, which is slice0 & ~slice30. For example, slice0 =
    // 1 and slice30 = 1 give 1 & 0 = 0, while slice0 = 1 and slice30 = 0 give 1.
    state.slice97 = state.slice0 | state.slice30;
    state.slice108 = state.slice97 & ~state.slice30;
    state.slice120 = state.slice54 & ~state.slice108;
    state.slice120 = state.slice0 ^ state.slice120;
    // The rest of this block mixes slice0, slice30 and slice54. slice121 = slice0 & slice30,
    // slice81 = slice0 & ~slice30, slice164 = slice30 & ~slice0 and slice66 = slice0 ^ slice30 are
    // each ANDed with slice54 and XORed with a partner. The slice62 block gates these terms later.
    state.slice151 = state.slice54 & ~state.slice97;
    state.slice151 = state.slice97 ^ state.slice151;
    state.slice126 = state.slice54 & ~state.slice97;
    state.slice121 = state.slice0 & state.slice30;
    state.slice91 = state.slice54 & state.slice121;
    state.slice91 = state.slice0 ^ state.slice91;
    state.slice159 = state.slice54 & state.slice121;
    state.slice136 = state.slice54 & state.slice121;
    state.slice136 = state.slice30 ^ state.slice136;
    // slice81 is read six times before it is narrowed in place to slice54 & slice81, so that
    // self-update must stay after all of those reads.
    state.slice81 = state.slice0 & ~state.slice30;
    state.slice126 = state.slice81 ^ state.slice126;
    state.slice119 = state.slice54 & state.slice81;
    state.slice77 = state.slice81 ^ state.slice54;
    state.slice87 = state.slice54 & state.slice81;
    state.slice87 = state.slice30 ^ state.slice87;
    state.slice96 = state.slice54 & state.slice81;
    state.slice163 = state.slice54 & state.slice81;
    state.slice163 = state.slice121 ^ state.slice163;
    state.slice81 = state.slice54 & state.slice81;
    // slice111 (still slice38 & slice60) is masked by ~slice30 and XORed with slice106, before
    // slice106 is reassigned to slice121 ^ (slice54 & slice30).
    state.slice111 = state.slice111 & ~state.slice30;
    state.slice111 = state.slice106 ^ state.slice111;
    state.slice106 = state.slice54 & state.slice30;
    state.slice106 = state.slice121 ^ state.slice106;
    state.slice164 = state.slice30 & ~state.slice0;
    state.slice119 = state.slice164 ^ state.slice119;
    state.slice164 = state.slice54 & state.slice164;
    state.slice138 = state.slice30 | state.slice138;
    state.slice138 = state.slice141 ^ state.slice138;
    state.slice141 = state.slice54 & state.slice30;
    state.slice141 = state.slice0 ^ state.slice141;
    // The slice161, slice110 and slice150 terms from the slice60 block are each cleared where
    // slice30 is set and XORed with slice92, slice66 or slice83. slice66 and slice92 must be read
    // here before they are reassigned just below.
    state.slice161 = state.slice161 & ~state.slice30;
    state.slice161 = state.slice92 ^ state.slice161;
    state.slice110 = state.slice110 & ~state.slice30;
    state.slice110 = state.slice66 ^ state.slice110;
    // slice66 becomes slice0 ^ slice30. slice92, slice164 and slice96 read it before it is
    // narrowed in place to slice0 ^ (slice54 & ~(slice0 ^ slice30)).
    state.slice66 = state.slice0 ^ state.slice30;
    state.slice92 = state.slice54 & ~state.slice66;
    state.slice164 = state.slice66 ^ state.slice164;
    state.slice96 = state.slice66 ^ state.slice96;
    state.slice66 = state.slice54 & ~state.slice66;
    state.slice66 = state.slice0 ^ state.slice66;
    state.slice150 = state.slice150 & ~state.slice30;
    state.slice150 = state.slice83 ^ state.slice150;
    // slice67 absorbs slice9 & ~slice1 and passes into slice122 and then slice95. slice95 is
    // masked by slice33, XORed with slice13 and folded into slice40.
    state.slice67 = state.slice109 ^ state.slice67;
    state.slice122 = state.slice67 ^ state.slice122;
    state.slice95 = state.slice122 ^ state.slice95;
    state.slice95 = state.slice33 & ~state.slice95;
    state.slice95 = state.slice13 ^ state.slice95;
    state.slice40 = state.slice95 ^ state.slice40;
    // slice95 and slice13 both become slice24 & ~slice40, and slice122 and slice67 both become
    // slice40 | slice24. slice13 is overwritten only after the previous step read it into slice40.
    state.slice95 = state.slice24 & ~state.slice40;
    state.slice13 = state.slice24 & ~state.slice40;
    state.slice122 = state.slice40 | state.slice24;
    state.slice67 = state.slice40 | state.slice24;
    // (slice17 | slice1) ^ slice1 is slice17 & ~slice1: for slice1 = 1, the OR is 1 and the XOR
    // clears it. The masked value goes through slice25, slice156, slice90 and slice33 into
    // slice12, together with slice148 from the opening steps.
    state.slice109 = state.slice17 | state.slice1;
    state.slice109 = state.slice1 ^ state.slice109;
    state.slice109 = state.slice109 & state.slice25;
    state.slice109 = state.slice156 ^ state.slice109;
    state.slice90 = state.slice109 ^ state.slice90;
    state.slice90 = state.slice33 & ~state.slice90;
    state.slice90 = state.slice148 ^ state.slice90;
    state.slice12 = state.slice90 ^ state.slice12;
    // slice104 = slice139 ^ (slice104 & ~slice2) reads slice2 with its incoming value. slice2
    // itself is updated much later, after the slice74 chain, so moving that update ahead would
    // change this term.
    state.slice104 = state.slice104 & ~state.slice2;
    state.slice104 = state.slice139 ^ state.slice104;
    // slice80 = slice124 ^ (slice56 | (slice104 ^ slice80)) is folded into slice37, which gates
    // the following group.
    state.slice80 = state.slice104 ^ state.slice80;
    state.slice80 = state.slice56 | state.slice80;
    state.slice80 = state.slice124 ^ state.slice80;
    state.slice37 = state.slice80 ^ state.slice37;
    // Each term has the shape partner ^ (slice37 & x) or partner ^ (slice37 & ~x), so in lanes
    // where slice37 is 0 the partner passes through unchanged. Some results are then ORed with or
    // masked by slice61 or slice130.
    state.slice68 = state.slice37 & state.slice68;
    state.slice68 = state.slice18 ^ state.slice68;
    state.slice68 = state.slice68 | state.slice61;
    // slice18 is read into slice68 on the step before this reassignment. slice75 is read here
    // before its own in-place slice37 update, and slice76 is later XORed into this slice18.
    state.slice18 = state.slice37 & state.slice75;
    state.slice18 = state.slice65 ^ state.slice18;
    state.slice18 = state.slice130 | state.slice18;
    state.slice140 = state.slice37 & state.slice140;
    state.slice140 = state.slice94 ^ state.slice140;
    state.slice78 = state.slice37 & ~state.slice78;
    state.slice78 = state.slice128 ^ state.slice78;
    state.slice74 = state.slice37 & state.slice74;
    state.slice74 = state.slice76 ^ state.slice74;
    state.slice74 = state.slice74 | state.slice61;
    // slice76 uses slice118 while it still holds its incoming value. slice118 gets the same
    // slice37 treatment only later, in the slice117 group.
    state.slice76 = state.slice37 & ~state.slice118;
    state.slice76 = state.slice79 ^ state.slice76;
    state.slice18 = state.slice76 ^ state.slice18;
    state.slice75 = state.slice37 & state.slice75;
    state.slice75 = state.slice144 ^ state.slice75;
    state.slice75 = state.slice130 | state.slice75;
    state.slice125 = state.slice37 & state.slice125;
    state.slice125 = state.slice71 ^ state.slice125;
    state.slice125 = state.slice125 & ~state.slice61;
    state.slice84 = state.slice37 & ~state.slice84;
    state.slice84 = state.slice69 ^ state.slice84;
    // slice68 collects slice84 and updates slice16. slice16 then joins slice8, slice32, slice24
    // and slice0 in a block whose products end in slice135, slice84, slice154, slice144, slice79,
    // slice147 and slice65.
    state.slice68 = state.slice84 ^ state.slice68;
    state.slice16 = state.slice68 ^ state.slice16;
    // slice157 (still slice8 & slice32) absorbs slice32 & slice16 and is ORed with slice24.
    // slice84 becomes slice68 ^ (slice8 & ~(slice32 & ~slice16)).
    state.slice68 = state.slice32 & state.slice16;
    state.slice157 = state.slice68 ^ state.slice157;
    state.slice157 = state.slice24 | state.slice157;
    state.slice84 = state.slice32 & ~state.slice68;
    state.slice84 = state.slice8 & ~state.slice84;
    state.slice84 = state.slice68 ^ state.slice84;
    state.slice69 = state.slice8 & state.slice68;
    // slice71 = slice8 & slice16 is first masked by ~slice24 into slice144, joined with slice160
    // (slice8 | slice32), and only then widened in place by slice24.
    state.slice71 = state.slice8 & state.slice16;
    state.slice144 = state.slice71 & ~state.slice24;
    state.slice144 = state.slice160 ^ state.slice144;
    state.slice71 = state.slice24 | state.slice71;
    // slice76 = (slice32 & ~slice16) ^ slice8 is added to slice135, which still holds slice8 &
    // slice32 & ~slice24. The sum is cleared in lanes where slice0 is set.
    state.slice76 = state.slice32 & ~state.slice16;
    state.slice76 = state.slice76 ^ state.slice8;
    state.slice135 = state.slice76 ^ state.slice135;
    state.slice135 = state.slice135 & ~state.slice0;
    // slice79 = slice16 & ~slice32 feeds slice128, slice154 and slice144 before it is widened in
    // place by an OR with slice24.
    state.slice79 = state.slice16 & ~state.slice32;
    state.slice128 = state.slice8 & state.slice79;
    state.slice128 = state.slice68 ^ state.slice128;
    state.slice128 = state.slice24 | state.slice128;
    state.slice128 = state.slice84 ^ state.slice128;
    state.slice154 = state.slice79 ^ state.slice154;
    // slice154 is read twice: as slice154 & ~slice24 in the slice84 chain, and as slice24 &
    // ~slice154 in its own in-place rewrite. So the slice84 read must come first.
    state.slice84 = state.slice154 & ~state.slice24;
    state.slice84 = state.slice70 ^ state.slice84;
    state.slice84 = state.slice84 & ~state.slice0;
    state.slice84 = state.slice144 ^ state.slice84;
    state.slice154 = state.slice24 & ~state.slice154;
    state.slice154 = state.slice70 ^ state.slice154;
    state.slice154 = state.slice0 | state.slice154;
    state.slice144 = state.slice79 & ~state.slice0;
    state.slice79 = state.slice79 | state.slice24;
    // slice68 is reused for slice16 | slice32. slice94 first holds slice68 ^ slice8 for slice157,
    // then is narrowed to slice68 & ~slice32, which is slice16 & ~slice32.
    state.slice68 = state.slice16 | state.slice32;
    state.slice94 = state.slice68 ^ state.slice8;
    state.slice157 = state.slice94 ^ state.slice157;
    state.slice94 = state.slice68 & ~state.slice32;
    state.slice145 = state.slice94 ^ state.slice145;
    state.slice65 = state.slice145 | state.slice24;
    state.slice65 = state.slice64 ^ state.slice65;
    state.slice65 = state.slice65 & ~state.slice0;
    state.slice145 = state.slice145 | state.slice24;
    state.slice145 = state.slice76 ^ state.slice145;
    state.slice154 = state.slice145 ^ state.slice154;
    state.slice145 = state.slice8 & ~state.slice68;
    state.slice145 = state.slice68 ^ state.slice145;
    state.slice145 = state.slice24 & ~state.slice145;
    state.slice145 = state.slice160 ^ state.slice145;
    state.slice144 = state.slice145 ^ state.slice144;
    // slice145 = slice16 ^ slice32 is the base of the block's last results. It is XORed into
    // slice71, slice147 and slice69, and ANDed with slice8 for slice160.
    state.slice145 = state.slice16 ^ state.slice32;
    state.slice160 = state.slice8 & state.slice145;
    state.slice160 = state.slice94 ^ state.slice160;
    state.slice79 = state.slice160 ^ state.slice79;
    // Computes slice79 = slice128 ^ (~slice0 & (slice160 ^ slice79)), where slice79 is still
    // (slice16 & ~slice32) | slice24.
    state.slice79 = state.slice79 & ~state.slice0;
    state.slice79 = state.slice128 ^ state.slice79;
    state.slice71 = state.slice145 ^ state.slice71;
    state.slice135 = state.slice71 ^ state.slice135;
    state.slice147 = state.slice145 ^ state.slice147;
    state.slice147 = state.slice0 | state.slice147;
    state.slice147 = state.slice157 ^ state.slice147;
    state.slice69 = state.slice145 ^ state.slice69;
    state.slice69 = state.slice24 & state.slice69;
    state.slice69 = state.slice70 ^ state.slice69;
    state.slice65 = state.slice69 ^ state.slice65;
    // slice115, slice118 and slice107 return to the slice37 pattern. slice107 then passes through
    // slice61 and slice78 into slice22.
    state.slice115 = state.slice37 & state.slice115;
    state.slice115 = state.slice131 ^ state.slice115;
    state.slice75 = state.slice115 ^ state.slice75;
    state.slice118 = state.slice37 & ~state.slice118;
    state.slice118 = state.slice133 ^ state.slice118;
    state.slice118 = state.slice118 | state.slice130;
    state.slice107 = state.slice37 & ~state.slice107;
    state.slice107 = state.slice114 ^ state.slice107;
    state.slice107 = state.slice107 & ~state.slice61;
    state.slice107 = state.slice78 ^ state.slice107;
    state.slice22 = state.slice107 ^ state.slice22;
    // The updated slice22 combines with terms from the slice30 block: slice111, slice89, slice132
    // and slice161 are each mixed with slice22 and a partner, then folded into slice29, slice33,
    // slice51 and slice55 respectively.
    state.slice111 = state.slice22 & ~state.slice111;
    state.slice111 = state.slice110 ^ state.slice111;
    state.slice29 = state.slice111 ^ state.slice29;
    state.slice89 = state.slice89 & state.slice22;
    state.slice89 = state.slice150 ^ state.slice89;
    state.slice33 = state.slice89 ^ state.slice33;
    state.slice132 = state.slice22 & ~state.slice132;
    state.slice132 = state.slice138 ^ state.slice132;
    state.slice51 = state.slice132 ^ state.slice51;
    state.slice161 = state.slice22 & ~state.slice161;
    state.slice161 = state.slice155 ^ state.slice161;
    state.slice55 = state.slice161 ^ state.slice55;
    // slice117 and slice118 combine with slice59 and slice75 into slice62. slice118 keeps slice117
    // ^ slice118 untouched until it is ORed with slice59 in the slice52 group.
    state.slice117 = state.slice37 & ~state.slice117;
    state.slice117 = state.slice142 ^ state.slice117;
    state.slice118 = state.slice117 ^ state.slice118;
    state.slice117 = state.slice59 & state.slice118;
    state.slice117 = state.slice75 ^ state.slice117;
    state.slice62 = state.slice117 ^ state.slice62;
    // slice62 now gates the terms built from slice0, slice30 and slice54, such as slice163,
    // slice120, slice87, slice119, slice151 and slice141. Many are then ANDed with slice38 and
    // gated by slice46 before landing in slice11, slice9 and slice121.
    state.slice117 = state.slice163 & ~state.slice62;
    state.slice117 = state.slice66 ^ state.slice117;
    state.slice117 = state.slice38 & ~state.slice117;
    state.slice66 = state.slice120 & ~state.slice62;
    state.slice66 = state.slice136 ^ state.slice66;
    state.slice97 = state.slice97 & ~state.slice62;
    state.slice97 = state.slice91 ^ state.slice97;
    state.slice97 = state.slice38 & ~state.slice97;
    state.slice87 = state.slice87 & ~state.slice62;
    state.slice87 = state.slice120 ^ state.slice87;
    state.slice91 = state.slice62 & ~state.slice119;
    state.slice91 = state.slice121 ^ state.slice91;
    state.slice151 = state.slice151 & ~state.slice62;
    state.slice151 = state.slice30 ^ state.slice151;
    // slice97 absorbs slice151, is ORed with slice46, and after slice151 is rebuilt from slice120,
    // slice163 and slice141, the two are XORed and folded into slice11.
    state.slice97 = state.slice151 ^ state.slice97;
    state.slice97 = state.slice46 | state.slice97;
    state.slice151 = state.slice120 & ~state.slice62;
    state.slice151 = state.slice163 ^ state.slice151;
    state.slice151 = state.slice38 & state.slice151;
    state.slice141 = state.slice62 | state.slice141;
    state.slice141 = state.slice77 ^ state.slice141;
    state.slice151 = state.slice141 ^ state.slice151;
    state.slice97 = state.slice151 ^ state.slice97;
    state.slice11 = state.slice97 ^ state.slice11;
    // slice65 from the slice16 block is cleared where slice62 is set, XORed with slice154 and
    // folded into slice31. The new slice31 and slice55 then give the two-input forms used by the
    // slice39 block.
    state.slice65 = state.slice65 & ~state.slice62;
    state.slice65 = state.slice154 ^ state.slice65;
    state.slice31 = state.slice65 ^ state.slice31;
    state.slice65 = state.slice31 | state.slice55;
    // slice97 = (slice31 | slice55) & ~slice55 reduces to slice31 & ~slice55, the same as slice77.
    // slice141 = slice55 & ~(slice55 & slice31) reduces to slice55 & ~slice31, the same as
    // slice142. Lanes with slice31 = slice55 = 1 give 0 in all four.
    state.slice97 = state.slice65 & ~state.slice55;
    state.slice151 = state.slice55 & state.slice31;
    state.slice141 = state.slice55 & ~state.slice151;
    state.slice77 = state.slice31 & ~state.slice55;
    state.slice136 = state.slice31 ^ state.slice55;
    state.slice142 = state.slice55 & ~state.slice31;
    // slice96 and slice108 continue the slice62 pattern. slice108 reads slice164 and slice126 as
    // left by the slice30 block, and is masked by ~slice38 before joining slice87.
    state.slice96 = state.slice96 & ~state.slice62;
    state.slice96 = state.slice108 ^ state.slice96;
    state.slice108 = state.slice62 | state.slice164;
    state.slice108 = state.slice126 ^ state.slice108;
    state.slice108 = state.slice38 & ~state.slice108;
    state.slice108 = state.slice87 ^ state.slice108;
    // slice84 from the slice16 block is ORed with slice62, XORed with slice135 and then with
    // slice130. slice135 is read here before it is reassigned on the next step.
    state.slice84 = state.slice62 | state.slice84;
    state.slice84 = state.slice135 ^ state.slice84;
    state.slice84 = state.slice84 ^ state.slice130;
    // Builds slice135 = slice108 ^ (slice46 | (slice91 ^ (slice38 & (slice163 ^ (slice62 &
    // ~slice0))))) and folds it into slice9.
    state.slice135 = state.slice62 & ~state.slice0;
    state.slice135 = state.slice163 ^ state.slice135;
    state.slice135 = state.slice38 & state.slice135;
    state.slice135 = state.slice91 ^ state.slice135;
    state.slice135 = state.slice46 | state.slice135;
    state.slice135 = state.slice108 ^ state.slice135;
    state.slice9 = state.slice135 ^ state.slice9;
    state.slice159 = state.slice159 & ~state.slice62;
    state.slice159 = state.slice81 ^ state.slice159;
    state.slice159 = state.slice38 & ~state.slice159;
    state.slice159 = state.slice66 ^ state.slice159;
    state.slice106 = state.slice62 | state.slice106;
    state.slice106 = state.slice119 ^ state.slice106;
    state.slice117 = state.slice106 ^ state.slice117;
    // slice79 = slice154 ^ (slice62 & ~slice79) goes into slice27. slice79 is then reused for
    // slice38 & ~(slice143 ^ (slice0 & ~slice62)).
    state.slice79 = state.slice62 & ~state.slice79;
    state.slice79 = state.slice154 ^ state.slice79;
    state.slice27 = state.slice79 ^ state.slice27;
    state.slice79 = state.slice0 & ~state.slice62;
    state.slice79 = state.slice143 ^ state.slice79;
    state.slice79 = state.slice38 & ~state.slice79;
    // slice144 and slice147 combine under slice62 into slice41. The new slice41 then overwrites
    // slice144, slice147, slice154, slice119 and slice66 with slice33 & slice41, and slice143 with
    // slice33 & ~slice41. slice106 becomes slice41 ^ (slice33 & ~slice41), which is slice33 |
    // slice41.
    state.slice144 = state.slice144 & ~state.slice62;
    state.slice144 = state.slice147 ^ state.slice144;
    state.slice41 = state.slice144 ^ state.slice41;
    state.slice144 = state.slice33 & state.slice41;
    state.slice147 = state.slice33 & state.slice41;
    state.slice143 = state.slice33 & ~state.slice41;
    state.slice154 = state.slice33 & state.slice41;
    state.slice106 = state.slice33 & ~state.slice41;
    state.slice106 = state.slice41 ^ state.slice106;
    state.slice119 = state.slice33 & state.slice41;
    state.slice66 = state.slice33 & state.slice41;
    // slice120 is ORed with slice62 and XORed with slice92, then joined with the slice38-gated
    // slice79, masked by ~slice46, XORed with slice159 and folded into slice61. slice79 is then
    // reset to slice61 ^ slice31.
    state.slice120 = state.slice62 | state.slice120;
    state.slice120 = state.slice92 ^ state.slice120;
    state.slice79 = state.slice120 ^ state.slice79;
    state.slice79 = state.slice79 & ~state.slice46;
    state.slice79 = state.slice159 ^ state.slice79;
    state.slice61 = state.slice79 ^ state.slice61;
    state.slice79 = state.slice61 ^ state.slice31;
    // slice121, still slice0 & slice30, goes through slice62, slice164, slice38, slice96, slice46
    // and slice117 and ends XORed with slice59. slice59 is only read here. This slice121 gates the
    // slice43 block, and nothing rewrites it in between.
    state.slice121 = state.slice62 | state.slice121;
    state.slice121 = state.slice164 ^ state.slice121;
    state.slice121 = state.slice38 & ~state.slice121;
    state.slice121 = state.slice96 ^ state.slice121;
    state.slice121 = state.slice46 | state.slice121;
    state.slice121 = state.slice117 ^ state.slice121;
    state.slice121 = state.slice121 ^ state.slice59;
    // slice118 is ORed with slice59, XORed with slice75 and folded into slice52. Together with
    // slice28, slice36 and slice44, slice52 drives the next block. slice6 and slice60 gate its
    // terms again, still holding the values they had in the slice60 block.
    state.slice118 = state.slice118 | state.slice59;
    state.slice118 = state.slice75 ^ state.slice118;
    state.slice52 = state.slice118 ^ state.slice52;
    state.slice118 = state.slice28 | state.slice52;
    state.slice118 = state.slice36 & ~state.slice118;
    state.slice118 = state.slice52 ^ state.slice118;
    // slice75 = slice52 & ~slice28, and slice117 = slice52 & ~slice75, which is slice52 & slice28.
    // slice75 feeds slice164 (slice75 & ~slice36), slice152, slice159 and slice129.
    state.slice75 = state.slice52 & ~state.slice28;
    state.slice117 = state.slice52 & ~state.slice75;
    state.slice96 = state.slice44 | state.slice117;
    state.slice164 = state.slice36 & state.slice75;
    state.slice164 = state.slice75 ^ state.slice164;
    state.slice152 = state.slice75 ^ state.slice152;
    state.slice152 = state.slice152 & ~state.slice44;
    // slice123 is read with its incoming value. It is reassigned to slice28 ^ slice52 only after
    // also being read into slice81.
    state.slice152 = state.slice123 ^ state.slice152;
    state.slice152 = state.slice6 & state.slice152;
    state.slice159 = state.slice36 & state.slice75;
    state.slice129 = state.slice75 ^ state.slice129;
    state.slice152 = state.slice129 ^ state.slice152;
    // slice152 is masked by ~slice60, while slice102 and slice118 are ORed with slice60. So lanes
    // where slice60 is 1 clear slice152 and force the other two to 1.
    state.slice152 = state.slice152 & ~state.slice60;
    state.slice129 = state.slice36 & ~state.slice52;
    state.slice102 = state.slice52 ^ state.slice102;
    state.slice102 = state.slice102 & ~state.slice44;
    state.slice102 = state.slice52 ^ state.slice102;
    state.slice102 = state.slice6 & state.slice102;
    state.slice102 = state.slice118 ^ state.slice102;
    state.slice102 = state.slice60 | state.slice102;
    state.slice118 = state.slice52 & ~state.slice44;
    state.slice118 = state.slice164 ^ state.slice118;
    state.slice118 = state.slice6 & state.slice118;
    state.slice118 = state.slice112 ^ state.slice118;
    state.slice118 = state.slice60 | state.slice118;
    // slice112 = slice28 & ~slice52 feeds slice120, slice159 and slice92, and is then rebuilt in
    // place as slice6 & ~(slice44 & (slice28 ^ (slice36 & slice112))).
    state.slice112 = state.slice28 & ~state.slice52;
    state.slice120 = state.slice36 & ~state.slice112;
    state.slice120 = state.slice52 ^ state.slice120;
    state.slice120 = state.slice44 | state.slice120;
    state.slice120 = state.slice159 ^ state.slice120;
    state.slice120 = state.slice6 & state.slice120;
    state.slice159 = state.slice36 & ~state.slice112;
    state.slice159 = state.slice159 & ~state.slice44;
    state.slice92 = state.slice112 & ~state.slice44;
    state.slice112 = state.slice36 & state.slice112;
    state.slice112 = state.slice28 ^ state.slice112;
    state.slice112 = state.slice112 & state.slice44;
    state.slice112 = state.slice6 & ~state.slice112;
    // slice81 = slice28 & slice52 seeds slice135 through slice36, slice44, slice164 and slice6,
    // and is then widened with slice36, slice44, slice123 and slice6.
    state.slice81 = state.slice28 & state.slice52;
    state.slice135 = state.slice36 & state.slice81;
    state.slice135 = state.slice52 ^ state.slice135;
    state.slice135 = state.slice135 & ~state.slice44;
    state.slice135 = state.slice164 ^ state.slice135;
    state.slice135 = state.slice6 & ~state.slice135;
    state.slice81 = state.slice81 ^ state.slice36;
    state.slice81 = state.slice81 & state.slice44;
    state.slice81 = state.slice123 ^ state.slice81;
    state.slice81 = state.slice6 & state.slice81;
    // slice123 = slice28 ^ slice52 and slice96 = slice123 ^ slice36 give slice164 = slice28 ^
    // slice52 ^ slice36 ^ slice44. With slice112 and slice102, this updates slice3.
    state.slice123 = state.slice28 ^ state.slice52;
    state.slice164 = state.slice36 & ~state.slice123;
    state.slice164 = state.slice117 ^ state.slice164;
    state.slice96 = state.slice164 ^ state.slice96;
    state.slice81 = state.slice96 ^ state.slice81;
    state.slice96 = state.slice123 ^ state.slice36;
    state.slice164 = state.slice96 ^ state.slice44;
    state.slice112 = state.slice164 ^ state.slice112;
    state.slice102 = state.slice112 ^ state.slice102;
    state.slice3 = state.slice102 ^ state.slice3;
    // slice106 (slice33 | slice41) is cleared where the new slice3 is set, and slice102 is reused
    // for slice3 & slice33.
    state.slice106 = state.slice106 & ~state.slice3;
    state.slice102 = state.slice3 & state.slice33;
    // slice129, slice159, slice135 and slice118 are chained by XOR into slice5. The new slice5
    // with slice51 yields the XOR, OR and AND forms. slice159 and slice129 both hold slice5 &
    // ~slice51 (slice5 = 1, slice51 = 0 gives 1), and slice164 holds slice51 & ~slice5.
    state.slice129 = state.slice123 ^ state.slice129;
    state.slice159 = state.slice129 ^ state.slice159;
    state.slice135 = state.slice159 ^ state.slice135;
    state.slice118 = state.slice135 ^ state.slice118;
    state.slice5 = state.slice118 ^ state.slice5;
    state.slice118 = state.slice5 ^ state.slice51;
    state.slice135 = state.slice5 | state.slice51;
    state.slice159 = state.slice135 & ~state.slice51;
    state.slice129 = state.slice5 & ~state.slice51;
    state.slice112 = state.slice51 & state.slice5;
    state.slice164 = state.slice51 & ~state.slice112;
    // slice117 = slice75 ^ (slice36 & slice123) joins slice92, is gated by slice6 and slice60,
    // XORed with slice81 and folded into slice23. slice79 (slice61 ^ slice31) is then cleared
    // where slice23 is set.
    state.slice117 = state.slice36 & state.slice123;
    state.slice117 = state.slice75 ^ state.slice117;
    state.slice92 = state.slice117 ^ state.slice92;
    state.slice117 = state.slice6 & state.slice92;
    state.slice117 = state.slice92 ^ state.slice117;
    state.slice117 = state.slice60 | state.slice117;
    state.slice117 = state.slice81 ^ state.slice117;
    state.slice23 = state.slice117 ^ state.slice23;
    state.slice79 = state.slice79 & ~state.slice23;
    // The block's last term, built from slice123, slice36, slice44 and slice96, combines with
    // slice120 and the ~slice60-masked slice152 into slice17.
    state.slice117 = state.slice36 & ~state.slice123;
    state.slice117 = state.slice123 ^ state.slice117;
    state.slice117 = state.slice44 | state.slice117;
    state.slice117 = state.slice96 ^ state.slice117;
    state.slice120 = state.slice117 ^ state.slice120;
    state.slice152 = state.slice120 ^ state.slice152;
    state.slice17 = state.slice152 ^ state.slice17;
    // slice127 follows the slice37 pattern with slice82 and joins slice125 into slice4. slice4
    // then drives the next block with slice26, slice42, slice58 and slice12.
    state.slice127 = state.slice37 & ~state.slice127;
    state.slice127 = state.slice82 ^ state.slice127;
    state.slice125 = state.slice127 ^ state.slice125;
    state.slice4 = state.slice125 ^ state.slice4;
    // slice149, slice101, slice158, slice103, slice134, slice98 and slice100 are each read with
    // their incoming value, combined once with slice4 and a partner, and often gated by slice12.
    state.slice149 = state.slice4 | state.slice149;
    state.slice149 = state.slice153 ^ state.slice149;
    state.slice149 = state.slice12 & ~state.slice149;
    // slice153 = slice26 & slice4, and slice125 = slice4 & ~slice153, which is slice4 & ~slice26.
    // slice125 is read into slice127, slice152 and slice73 before it absorbs slice42 in place.
    state.slice153 = state.slice26 & state.slice4;
    state.slice125 = state.slice4 & ~state.slice153;
    state.slice127 = state.slice42 | state.slice125;
    state.slice127 = state.slice153 ^ state.slice127;
    state.slice82 = state.slice58 | state.slice127;
    state.slice152 = state.slice58 | state.slice125;
    state.slice73 = state.slice125 ^ state.slice73;
    state.slice125 = state.slice125 ^ state.slice42;
    state.slice120 = state.slice42 | state.slice153;
    state.slice120 = state.slice4 ^ state.slice120;
    state.slice99 = state.slice153 ^ state.slice99;
    state.slice99 = state.slice58 | state.slice99;
    state.slice99 = state.slice120 ^ state.slice99;
    // slice153 ^ (slice42 | slice153) is slice42 & ~slice153: a lane with slice153 = 1 gives 1 ^ 1
    // = 0, and one with slice153 = 0 passes slice42. The result is ORed with slice58.
    state.slice120 = state.slice42 | state.slice153;
    state.slice120 = state.slice153 ^ state.slice120;
    state.slice120 = state.slice58 | state.slice120;
    state.slice117 = state.slice42 | state.slice153;
    state.slice96 = state.slice101 & state.slice4;
    state.slice96 = state.slice158 ^ state.slice96;
    state.slice96 = state.slice12 & ~state.slice96;
    state.slice123 = state.slice4 & ~state.slice42;
    state.slice81 = state.slice58 | state.slice123;
    state.slice81 = state.slice125 ^ state.slice81;
    state.slice101 = state.slice101 & ~state.slice4;
    state.slice101 = state.slice137 ^ state.slice101;
    state.slice149 = state.slice101 ^ state.slice149;
    state.slice158 = state.slice4 | state.slice158;
    state.slice158 = state.slice116 ^ state.slice158;
    state.slice116 = state.slice26 & ~state.slice4;
    state.slice103 = state.slice4 | state.slice103;
    state.slice103 = state.slice146 ^ state.slice103;
    state.slice96 = state.slice103 ^ state.slice96;
    state.slice134 = state.slice134 & state.slice4;
    state.slice134 = state.slice137 ^ state.slice134;
    // slice137 is read with its incoming value into slice101 and slice134, and only then
    // reassigned to slice26 ^ slice4.
    state.slice137 = state.slice26 ^ state.slice4;
    state.slice117 = state.slice137 ^ state.slice117;
    state.slice117 = state.slice117 & ~state.slice58;
    state.slice103 = state.slice137 & ~state.slice42;
    state.slice101 = state.slice42 | state.slice137;
    state.slice101 = state.slice116 ^ state.slice101;
    state.slice72 = state.slice101 ^ state.slice72;
    state.slice101 = state.slice137 & ~state.slice42;
    state.slice101 = state.slice26 ^ state.slice101;
    state.slice98 = state.slice98 & ~state.slice4;
    state.slice98 = state.slice146 ^ state.slice98;
    state.slice98 = state.slice12 & state.slice98;
    // slice98 feeds slice63 through slice58 & ~slice98 and slice53 through slice98 & ~slice58,
    // each XORed with slice149. So the two updates differ only in which input is inverted.
    state.slice98 = state.slice158 ^ state.slice98;
    state.slice158 = state.slice58 & ~state.slice98;
    state.slice158 = state.slice149 ^ state.slice158;
    state.slice63 = state.slice158 ^ state.slice63;
    state.slice98 = state.slice98 & ~state.slice58;
    state.slice98 = state.slice149 ^ state.slice98;
    state.slice53 = state.slice98 ^ state.slice53;
    // slice98 and slice149 both get slice53 | slice29. slice158 = (slice53 | slice29) ^ slice29
    // reduces to slice53 & ~slice29, and slice146 is slice29 ^ slice53.
    state.slice98 = state.slice53 | state.slice29;
    state.slice149 = state.slice53 | state.slice29;
    state.slice158 = state.slice53 | state.slice29;
    state.slice158 = state.slice29 ^ state.slice158;
    state.slice146 = state.slice29 ^ state.slice53;
    // slice100 = slice134 ^ (slice12 & (slice162 ^ (slice100 & ~slice4))) is used twice: ORed with
    // slice58 for slice35, and ANDed with slice58 for slice49, each XORed with the same slice96.
    state.slice100 = state.slice100 & ~state.slice4;
    state.slice100 = state.slice162 ^ state.slice100;
    state.slice100 = state.slice12 & state.slice100;
    state.slice100 = state.slice134 ^ state.slice100;
    state.slice134 = state.slice58 | state.slice100;
    state.slice134 = state.slice96 ^ state.slice134;
    state.slice35 = state.slice134 ^ state.slice35;
    // From the new slice35, slice3 and slice11: slice162 = slice3 & ~(slice3 & ~slice35) equals
    // slice3 & slice35, the same as slice116. slice92 is slice3 | slice35. slice75 and slice108
    // hold slice35 & ~slice3 & slice11, and slice87 and slice126 hold slice11 & ~(slice35 |
    // slice3).
    state.slice134 = state.slice3 & ~state.slice35;
    state.slice162 = state.slice3 & ~state.slice134;
    state.slice116 = state.slice35 & state.slice3;
    state.slice125 = state.slice35 & ~state.slice3;
    state.slice92 = state.slice3 | state.slice125;
    state.slice75 = state.slice125 & state.slice11;
    state.slice108 = state.slice125 & state.slice11;
    state.slice91 = state.slice35 ^ state.slice3;
    state.slice163 = state.slice35 | state.slice3;
    state.slice87 = state.slice11 & ~state.slice163;
    state.slice126 = state.slice11 & ~state.slice163;
    state.slice161 = state.slice163 & state.slice11;
    state.slice100 = state.slice100 & state.slice58;
    state.slice100 = state.slice96 ^ state.slice100;
    state.slice49 = state.slice100 ^ state.slice49;
    // slice100 is reused for short terms over slice4, slice26 and slice42 that finish slice120,
    // slice96, slice155 and slice82. slice155 = slice100 ^ (slice100 & ~slice42) reduces to
    // slice100 & slice42.
    state.slice100 = state.slice4 & ~state.slice42;
    state.slice100 = state.slice137 ^ state.slice100;
    state.slice120 = state.slice100 ^ state.slice120;
    state.slice100 = state.slice4 & ~state.slice26;
    state.slice96 = state.slice100 & ~state.slice42;
    state.slice96 = state.slice153 ^ state.slice96;
    state.slice155 = state.slice100 & ~state.slice42;
    state.slice155 = state.slice100 ^ state.slice155;
    state.slice117 = state.slice155 ^ state.slice117;
    state.slice100 = state.slice100 & ~state.slice42;
    state.slice100 = state.slice137 ^ state.slice100;
    state.slice82 = state.slice100 ^ state.slice82;
    state.slice100 = state.slice4 & ~state.slice42;
    state.slice100 = state.slice153 ^ state.slice100;
    state.slice100 = state.slice100 & ~state.slice58;
    // slice153 is reassigned to slice4 | slice26 only after every read of slice26 & slice4.
    // slice137 then reduces to slice153 & slice42, and slice123 to slice42 & ~slice153.
    state.slice153 = state.slice4 | state.slice26;
    state.slice100 = state.slice153 ^ state.slice100;
    state.slice137 = state.slice153 & ~state.slice42;
    state.slice137 = state.slice153 ^ state.slice137;
    state.slice137 = state.slice58 & state.slice137;
    state.slice137 = state.slice123 ^ state.slice137;
    state.slice123 = state.slice42 | state.slice153;
    state.slice123 = state.slice153 ^ state.slice123;
    state.slice155 = state.slice58 | state.slice123;
    state.slice155 = state.slice127 ^ state.slice155;
    state.slice152 = state.slice123 ^ state.slice152;
    state.slice127 = state.slice123 & state.slice58;
    // slice132 = (slice4 | slice26) & ~slice4, which is slice26 & ~slice4. It is XORed into
    // slice85 and slice127, then ORed with slice58 and XORed with slice123.
    state.slice132 = state.slice153 & ~state.slice4;
    state.slice85 = state.slice132 ^ state.slice85;
    state.slice127 = state.slice132 ^ state.slice127;
    state.slice132 = state.slice58 | state.slice132;
    state.slice132 = state.slice123 ^ state.slice132;
    // slice103, last set to (slice26 ^ slice4) & ~slice42, absorbs slice4 | slice26, is ORed with
    // slice58 and XORed with slice73, and stays untouched until slice34 is available.
    state.slice103 = state.slice153 ^ state.slice103;
    state.slice103 = state.slice58 | state.slice103;
    state.slice103 = state.slice73 ^ state.slice103;
    // slice93 follows the slice37 pattern with slice88 and joins slice74 into slice2. slice2 is
    // updated only now, after the slice104 term near the start has read its old value.
    state.slice93 = state.slice37 & ~state.slice93;
    state.slice93 = state.slice88 ^ state.slice93;
    state.slice74 = state.slice93 ^ state.slice74;
    state.slice2 = state.slice74 ^ state.slice2;
    // slice74 = slice2 ^ (slice26 & ~slice2) reduces to slice2 | slice26. With slice2 = 0, the
    // AND-NOT passes slice26; with slice2 = 1, it is 0 and the XOR gives 1.
    state.slice74 = state.slice26 & ~state.slice2;
    state.slice74 = state.slice2 ^ state.slice74;
    // Block over slice2, slice40, slice24, slice32 and slice10. Products of slice2 and slice24 are
    // combined with slice40 and slice32 into many fields. slice122, slice95, slice13 and slice67
    // pick up the slice40 | slice24 and slice24 & ~slice40 values made earlier.
    state.slice93 = state.slice2 & ~state.slice40;
    state.slice88 = state.slice2 ^ state.slice40;
    state.slice73 = state.slice2 & ~state.slice24;
    state.slice153 = state.slice73 & ~state.slice40;
    state.slice122 = state.slice73 ^ state.slice122;
    state.slice122 = state.slice32 & ~state.slice122;
    // slice73 is reassigned to slice2 & ~slice10 only after its previous value, slice2 & ~slice24,
    // has been read into slice153 and slice122.
    state.slice73 = state.slice2 & ~state.slice10;
    state.slice123 = state.slice40 | state.slice2;
    state.slice138 = state.slice24 & state.slice2;
    state.slice89 = state.slice138 & ~state.slice40;
    state.slice153 = state.slice138 ^ state.slice153;
    state.slice153 = state.slice32 | state.slice153;
    state.slice123 = state.slice138 ^ state.slice123;
    state.slice123 = state.slice123 ^ state.slice32;
    // slice150 = slice2 & ~(slice24 & slice2) reduces to slice2 & ~slice24.
    state.slice150 = state.slice2 & ~state.slice138;
    state.slice111 = state.slice40 | state.slice150;
    state.slice110 = state.slice111 & ~state.slice32;
    state.slice111 = state.slice111 | state.slice32;
    state.slice93 = state.slice150 ^ state.slice93;
    state.slice107 = state.slice138 & ~state.slice32;
    state.slice78 = state.slice2 & ~state.slice32;
    state.slice114 = state.slice24 & ~state.slice2;
    state.slice115 = state.slice114 & ~state.slice40;
    state.slice131 = state.slice114 & ~state.slice40;
    state.slice131 = state.slice2 ^ state.slice131;
    state.slice131 = state.slice32 & state.slice131;
    state.slice131 = state.slice150 ^ state.slice131;
    state.slice95 = state.slice114 ^ state.slice95;
    state.slice95 = state.slice95 & ~state.slice32;
    // slice114 is widened in stages: first slice24 | slice2, then slice40 ORed in, then slice32
    // ORed in. Each stage is read before the next one overwrites it.
    state.slice114 = state.slice24 | state.slice2;
    state.slice115 = state.slice114 ^ state.slice115;
    state.slice78 = state.slice115 ^ state.slice78;
    state.slice115 = state.slice40 | state.slice114;
    state.slice115 = state.slice138 ^ state.slice115;
    state.slice115 = state.slice115 | state.slice32;
    state.slice115 = state.slice114 ^ state.slice115;
    state.slice114 = state.slice40 | state.slice114;
    state.slice122 = state.slice114 ^ state.slice122;
    state.slice107 = state.slice114 ^ state.slice107;
    state.slice114 = state.slice114 | state.slice32;
    // slice138 is reassigned to slice2 & ~slice40 after every read of slice24 & slice2. slice88
    // changes from slice2 ^ slice40 to slice24 ^ slice2 once slice69 has used it.
    state.slice138 = state.slice2 & ~state.slice40;
    state.slice69 = state.slice138 & ~state.slice32;
    state.slice69 = state.slice88 ^ state.slice69;
    state.slice88 = state.slice24 ^ state.slice2;
    state.slice70 = state.slice40 | state.slice88;
    state.slice70 = state.slice70 | state.slice32;
    state.slice145 = state.slice40 | state.slice88;
    state.slice145 = state.slice2 ^ state.slice145;
    state.slice70 = state.slice145 ^ state.slice70;
    state.slice13 = state.slice88 ^ state.slice13;
    state.slice114 = state.slice13 ^ state.slice114;
    state.slice13 = state.slice88 & ~state.slice40;
    state.slice13 = state.slice32 & state.slice13;
    state.slice13 = state.slice138 ^ state.slice13;
    state.slice67 = state.slice88 ^ state.slice67;
    state.slice95 = state.slice67 ^ state.slice95;
    state.slice89 = state.slice88 ^ state.slice89;
    state.slice153 = state.slice89 ^ state.slice153;
    // slice88 ends as slice24 ^ slice2 ^ slice40 and goes into slice110, which holds (slice40 |
    // (slice2 & ~slice24)) & ~slice32.
    state.slice88 = state.slice88 ^ state.slice40;
    state.slice110 = state.slice88 ^ state.slice110;
    // Here slice37 is the masked-off input, unlike the earlier slice37 pattern. The result
    // overwrites slice130, which is no longer read as a gate after this. It is then XORed with
    // slice140, ANDed with slice59, XORed with slice18 and folded into slice34.
    state.slice113 = state.slice113 & ~state.slice37;
    state.slice113 = state.slice133 ^ state.slice113;
    state.slice130 = state.slice113 & ~state.slice130;
    state.slice130 = state.slice140 ^ state.slice130;
    state.slice140 = state.slice59 & state.slice130;
    state.slice140 = state.slice18 ^ state.slice140;
    state.slice34 = state.slice140 ^ state.slice34;
    // Block driven by the new slice34 with slice2, slice26, slice10, slice86 and slice105.
    // slice103, slice152 and slice101 are finished and folded into slice47 and slice21, and the
    // remaining terms flow into slice39.
    state.slice103 = state.slice34 | state.slice103;
    state.slice103 = state.slice85 ^ state.slice103;
    state.slice132 = state.slice132 & ~state.slice34;
    state.slice132 = state.slice127 ^ state.slice132;
    state.slice132 = state.slice50 & ~state.slice132;
    // slice127 = slice26 & slice34 is copied into slice85 and read again in slice81, before being
    // replaced by slice140 & ~slice10.
    state.slice127 = state.slice26 & state.slice34;
    state.slice85 = state.slice127 & ~state.slice10;
    // slice140 = slice34 | slice2. slice133 = slice140 & ~slice2 is slice34 & ~slice2. slice88,
    // slice89 and slice133 then all take slice26 & ~slice133, and the last of these reads slice133
    // just before its own write.
    state.slice140 = state.slice34 | state.slice2;
    state.slice113 = state.slice140 | state.slice10;
    state.slice133 = state.slice140 & ~state.slice2;
    state.slice88 = state.slice26 & ~state.slice133;
    state.slice89 = state.slice26 & ~state.slice133;
    state.slice133 = state.slice26 & ~state.slice133;
    state.slice133 = state.slice2 ^ state.slice133;
    state.slice133 = state.slice133 & ~state.slice10;
    state.slice67 = state.slice26 & ~state.slice140;
    state.slice67 = state.slice10 | state.slice67;
    state.slice138 = state.slice2 & state.slice34;
    state.slice89 = state.slice138 ^ state.slice89;
    state.slice145 = state.slice89 & ~state.slice10;
    // slice157 = slice2 & ~(slice2 & slice34), which is slice2 & ~slice34. It stays untouched
    // until it rejoins slice89 at the end.
    state.slice157 = state.slice2 & ~state.slice138;
    state.slice71 = state.slice26 & state.slice138;
    state.slice71 = state.slice138 ^ state.slice71;
    state.slice113 = state.slice71 ^ state.slice113;
    state.slice152 = state.slice152 & ~state.slice34;
    state.slice152 = state.slice81 ^ state.slice152;
    state.slice152 = state.slice50 & ~state.slice152;
    state.slice152 = state.slice103 ^ state.slice152;
    state.slice47 = state.slice152 ^ state.slice47;
    // slice152 = slice47 & slice65 uses the new slice47. slice65 here is still slice31 | slice55.
    state.slice152 = state.slice47 & state.slice65;
    state.slice101 = state.slice101 & ~state.slice34;
    state.slice101 = state.slice137 ^ state.slice101;
    state.slice101 = state.slice50 & ~state.slice101;
    state.slice137 = state.slice34 & ~state.slice2;
    state.slice103 = state.slice26 & state.slice137;
    state.slice103 = state.slice138 ^ state.slice103;
    state.slice85 = state.slice103 ^ state.slice85;
    // Most terms here are ANDed with slice86, so they survive only in lanes where slice86 is 1.
    // They are then masked by ~slice105, or ORed with slice105, as their last step.
    state.slice85 = state.slice86 & state.slice85;
    state.slice85 = state.slice113 ^ state.slice85;
    state.slice85 = state.slice85 & ~state.slice105;
    state.slice103 = state.slice86 & state.slice103;
    state.slice113 = state.slice26 & state.slice137;
    state.slice113 = state.slice140 ^ state.slice113;
    state.slice113 = state.slice113 | state.slice10;
    state.slice113 = state.slice74 ^ state.slice113;
    state.slice113 = state.slice86 & ~state.slice113;
    state.slice96 = state.slice34 | state.slice96;
    state.slice96 = state.slice120 ^ state.slice96;
    state.slice101 = state.slice96 ^ state.slice101;
    state.slice21 = state.slice101 ^ state.slice21;
    // slice101 and slice96 both become slice29 & ~(slice5 ^ slice21). slice120 = slice5 ^ (slice21
    // & ~slice5) reduces to slice5 | slice21.
    state.slice101 = state.slice5 ^ state.slice21;
    state.slice96 = state.slice29 & ~state.slice101;
    state.slice101 = state.slice29 & ~state.slice101;
    state.slice120 = state.slice21 & ~state.slice5;
    state.slice120 = state.slice5 ^ state.slice120;
    // slice74 is built twice from slice26 & ~slice34. The first copy is XORed with slice138 into
    // slice145. The second is XORed with slice2, masked by ~slice10 and joins slice89 before
    // slice86 and ~slice105 gate it.
    state.slice74 = state.slice26 & ~state.slice34;
    state.slice74 = state.slice138 ^ state.slice74;
    state.slice145 = state.slice74 ^ state.slice145;
    state.slice145 = state.slice86 & ~state.slice145;
    state.slice74 = state.slice26 & ~state.slice34;
    state.slice74 = state.slice2 ^ state.slice74;
    state.slice74 = state.slice74 & ~state.slice10;
    state.slice74 = state.slice89 ^ state.slice74;
    state.slice74 = state.slice86 & state.slice74;
    state.slice89 = state.slice2 & ~state.slice34;
    state.slice138 = state.slice26 & state.slice89;
    state.slice138 = state.slice34 ^ state.slice138;
    state.slice138 = state.slice138 | state.slice10;
    state.slice140 = state.slice89 ^ state.slice26;
    state.slice81 = state.slice10 & state.slice140;
    state.slice81 = state.slice127 ^ state.slice81;
    state.slice81 = state.slice86 & state.slice81;
    state.slice127 = state.slice140 & ~state.slice10;
    state.slice73 = state.slice140 ^ state.slice73;
    state.slice74 = state.slice73 ^ state.slice74;
    state.slice74 = state.slice74 & ~state.slice105;
    state.slice89 = state.slice26 & state.slice89;
    state.slice138 = state.slice89 ^ state.slice138;
    state.slice138 = state.slice86 & state.slice138;
    // slice89 is reassigned to slice34 ^ slice2 only after its last read as slice2 & ~slice34 into
    // slice138.
    state.slice89 = state.slice34 ^ state.slice2;
    state.slice73 = state.slice26 & ~state.slice89;
    state.slice73 = state.slice137 ^ state.slice73;
    state.slice73 = state.slice10 & state.slice73;
    state.slice73 = state.slice71 ^ state.slice73;
    state.slice73 = state.slice86 & ~state.slice73;
    state.slice127 = state.slice89 ^ state.slice127;
    state.slice81 = state.slice127 ^ state.slice81;
    state.slice81 = state.slice81 | state.slice105;
    // slice127 = slice89 ^ slice10, and slice145 and slice74 collect the gated terms. The sum is
    // folded into slice39, which drives the next block with slice31, slice47, slice61, slice63,
    // slice23 and slice55.
    state.slice127 = state.slice89 ^ state.slice10;
    state.slice145 = state.slice127 ^ state.slice145;
    state.slice74 = state.slice145 ^ state.slice74;
    state.slice39 = state.slice74 ^ state.slice39;
    // slice39, slice31, slice47, slice61, slice63, slice23 and slice55 are not written in this
    // block, so every read sees the same values. Several results share a form: slice127 and
    // slice145 both hold (slice65 ^ (slice39 | slice31)) & slice47.
    state.slice74 = state.slice39 | state.slice31;
    state.slice74 = state.slice74 & ~state.slice47;
    state.slice145 = state.slice31 & ~state.slice39;
    state.slice152 = state.slice145 ^ state.slice152;
    state.slice152 = state.slice63 & ~state.slice152;
    state.slice145 = state.slice39 | state.slice31;
    state.slice145 = state.slice65 ^ state.slice145;
    state.slice127 = state.slice145 & state.slice47;
    state.slice145 = state.slice145 & state.slice47;
    state.slice71 = state.slice39 | state.slice31;
    state.slice71 = state.slice151 ^ state.slice71;
    state.slice137 = state.slice47 & ~state.slice71;
    state.slice136 = state.slice39 | state.slice136;
    state.slice136 = state.slice31 ^ state.slice136;
    // slice128 = slice61 ^ (slice61 & ~slice39) reduces to slice61 & slice39. It feeds slice160
    // (masked by ~slice31) and slice94 (masked by ~slice23).
    state.slice128 = state.slice61 & ~state.slice39;
    state.slice128 = state.slice61 ^ state.slice128;
    state.slice160 = state.slice128 & ~state.slice31;
    state.slice94 = state.slice128 & ~state.slice23;
    state.slice68 = state.slice65 & ~state.slice39;
    state.slice68 = state.slice97 ^ state.slice68;
    state.slice145 = state.slice68 ^ state.slice145;
    state.slice145 = state.slice63 & ~state.slice145;
    // slice68 = slice61 ^ (slice39 | slice61) reduces to slice39 & ~slice61: a lane with slice61 =
    // 1 gives 1 ^ 1 = 0. slice76 and slice68 then both hold that value ANDed with slice31.
    state.slice68 = state.slice39 | state.slice61;
    state.slice68 = state.slice61 ^ state.slice68;
    state.slice76 = state.slice68 & state.slice31;
    state.slice68 = state.slice68 & state.slice31;
    // slice141 still holds slice55 & ~slice31. slice64 = slice39 | slice141 feeds slice80 and
    // slice127, and then slice141 is widened the same way in place and XORed with slice65.
    state.slice64 = state.slice39 | state.slice141;
    state.slice80 = state.slice47 | state.slice64;
    state.slice80 = state.slice71 ^ state.slice80;
    state.slice152 = state.slice80 ^ state.slice152;
    state.slice127 = state.slice64 ^ state.slice127;
    state.slice127 = state.slice63 & ~state.slice127;
    state.slice141 = state.slice39 | state.slice141;
    state.slice141 = state.slice65 ^ state.slice141;
    state.slice137 = state.slice141 ^ state.slice137;
    state.slice64 = state.slice31 & ~state.slice39;
    state.slice64 = state.slice142 ^ state.slice64;
    state.slice64 = state.slice64 & ~state.slice47;
    state.slice64 = state.slice141 ^ state.slice64;
    state.slice64 = state.slice63 & state.slice64;
    state.slice80 = state.slice77 & ~state.slice39;
    state.slice80 = state.slice55 ^ state.slice80;
    state.slice74 = state.slice80 ^ state.slice74;
    state.slice145 = state.slice74 ^ state.slice145;
    state.slice74 = state.slice77 & ~state.slice39;
    state.slice71 = state.slice39 | state.slice61;
    state.slice71 = state.slice31 & ~state.slice71;
    state.slice71 = state.slice23 | state.slice71;
    // slice124 = slice39 | slice65 is used only at the end of slice56 = slice124 ^ (slice47 &
    // ~(slice151 ^ (slice39 | slice97))).
    state.slice124 = state.slice39 | state.slice65;
    state.slice56 = state.slice39 | state.slice97;
    state.slice56 = state.slice151 ^ state.slice56;
    state.slice56 = state.slice47 & ~state.slice56;
    state.slice56 = state.slice124 ^ state.slice56;
    state.slice64 = state.slice56 ^ state.slice64;
    // slice65 is XORed with slice39 in place and ANDed with slice47. It is then joined with
    // slice56 = slice97 ^ (slice39 | slice97), which reduces to slice39 & ~slice97, and gated by
    // slice63.
    state.slice65 = state.slice65 ^ state.slice39;
    state.slice65 = state.slice65 & state.slice47;
    state.slice56 = state.slice39 | state.slice97;
    state.slice56 = state.slice97 ^ state.slice56;
    state.slice65 = state.slice56 ^ state.slice65;
    state.slice65 = state.slice63 & state.slice65;
    state.slice124 = state.slice56 & ~state.slice47;
    state.slice124 = state.slice141 ^ state.slice124;
    state.slice127 = state.slice124 ^ state.slice127;
    // slice77 (slice31 & ~slice55) is masked by ~slice39 and XORed with slice151, which is still
    // slice55 & slice31, before slice151 is reused.
    state.slice77 = state.slice77 & ~state.slice39;
    state.slice77 = state.slice151 ^ state.slice77;
    state.slice151 = state.slice47 & ~state.slice77;
    state.slice151 = state.slice136 ^ state.slice151;
    state.slice136 = state.slice39 | state.slice55;
    state.slice136 = state.slice47 & ~state.slice136;
    state.slice136 = state.slice80 ^ state.slice136;
    state.slice65 = state.slice136 ^ state.slice65;
    state.slice136 = state.slice39 | state.slice61;
    state.slice80 = state.slice47 & ~state.slice39;
    state.slice80 = state.slice74 ^ state.slice80;
    state.slice80 = state.slice63 & ~state.slice80;
    state.slice80 = state.slice151 ^ state.slice80;
    // slice151 becomes slice61 ^ slice39. slice160 becomes slice23 | (slice151 ^ (slice61 &
    // slice39 & ~slice31)), since it still held the slice128 product.
    state.slice151 = state.slice61 ^ state.slice39;
    state.slice160 = state.slice151 ^ state.slice160;
    state.slice160 = state.slice23 | state.slice160;
    // slice97 (slice31 & ~slice55) is XORed with slice39 in place, so the slice56 terms above had
    // to read it first.
    state.slice97 = state.slice97 ^ state.slice39;
    state.slice97 = state.slice97 & state.slice47;
    state.slice97 = state.slice56 ^ state.slice97;
    state.slice97 = state.slice63 & ~state.slice97;
    state.slice97 = state.slice137 ^ state.slice97;
    // slice142 still holds slice55 & ~slice31. It is read into slice137, narrowed in place, then
    // reused as slice61 & ~slice39 for a final term that is ORed with slice23.
    state.slice137 = state.slice142 ^ state.slice39;
    state.slice137 = state.slice47 & ~state.slice137;
    state.slice137 = state.slice77 ^ state.slice137;
    state.slice137 = state.slice63 & state.slice137;
    state.slice142 = state.slice142 & ~state.slice39;
    state.slice142 = state.slice31 ^ state.slice142;
    state.slice142 = state.slice47 & ~state.slice142;
    state.slice137 = state.slice142 ^ state.slice137;
    state.slice142 = state.slice61 & ~state.slice39;
    state.slice142 = state.slice31 | state.slice142;
    state.slice142 = state.slice151 ^ state.slice142;
    state.slice142 = state.slice23 | state.slice142;
    // slice88 joins slice89 (slice34 ^ slice2), slice67 and slice113. slice67 is then reset to
    // slice140 ^ (slice10 & slice89), and the slice138 and slice81 sum is folded into slice43.
    state.slice88 = state.slice89 ^ state.slice88;
    state.slice67 = state.slice88 ^ state.slice67;
    state.slice113 = state.slice67 ^ state.slice113;
    state.slice67 = state.slice10 & state.slice89;
    state.slice67 = state.slice140 ^ state.slice67;
    state.slice138 = state.slice67 ^ state.slice138;
    state.slice81 = state.slice138 ^ state.slice81;
    state.slice43 = state.slice81 ^ state.slice43;
    // slice81 and slice138 both start as slice135 & ~slice43, where slice135 is still slice5 |
    // slice51. slice138 then absorbs slice159, which is slice5 & ~slice51.
    state.slice81 = state.slice135 & ~state.slice43;
    state.slice138 = state.slice135 & ~state.slice43;
    state.slice138 = state.slice159 ^ state.slice138;
    state.slice67 = state.slice121 & state.slice138;
    state.slice140 = state.slice112 & ~state.slice43;
    state.slice140 = state.slice121 & state.slice140;
    state.slice88 = state.slice129 & ~state.slice43;
    state.slice88 = state.slice164 ^ state.slice88;
    state.slice88 = state.slice35 & ~state.slice88;
    state.slice77 = state.slice43 | state.slice5;
    state.slice77 = state.slice51 ^ state.slice77;
    state.slice77 = state.slice121 & state.slice77;
    state.slice56 = state.slice5 & ~state.slice43;
    state.slice56 = state.slice51 ^ state.slice56;
    state.slice74 = state.slice5 & ~state.slice43;
    state.slice74 = state.slice135 ^ state.slice74;
    state.slice74 = state.slice121 & state.slice74;
    state.slice124 = state.slice5 & ~state.slice43;
    state.slice124 = state.slice159 ^ state.slice124;
    state.slice74 = state.slice124 ^ state.slice74;
    state.slice74 = state.slice35 & ~state.slice74;
    // slice124 = slice43 | slice112, with slice112 still slice51 & slice5. slice141 = slice121 &
    // ~slice124 later joins slice77 = slice43 | slice5.
    state.slice124 = state.slice43 | state.slice112;
    state.slice141 = state.slice121 & ~state.slice124;
    state.slice104 = state.slice129 ^ state.slice43;
    state.slice140 = state.slice104 ^ state.slice140;
    state.slice104 = state.slice135 & ~state.slice43;
    state.slice104 = state.slice5 ^ state.slice104;
    state.slice104 = state.slice104 | state.slice121;
    state.slice104 = state.slice56 ^ state.slice104;
    state.slice139 = state.slice118 ^ state.slice43;
    state.slice139 = state.slice121 & state.slice139;
    state.slice139 = state.slice81 ^ state.slice139;
    state.slice139 = state.slice35 & ~state.slice139;
    state.slice139 = state.slice104 ^ state.slice139;
    state.slice104 = state.slice43 | state.slice118;
    state.slice104 = state.slice121 & state.slice104;
    state.slice104 = state.slice138 ^ state.slice104;
    state.slice88 = state.slice104 ^ state.slice88;
    state.slice104 = state.slice5 & ~state.slice43;
    state.slice104 = state.slice118 ^ state.slice104;
    state.slice104 = state.slice121 & ~state.slice104;
    // slice129 is narrowed by ~slice43 and XORed with slice135, which is still slice5 | slice51,
    // before slice135 is reused for its own chain.
    state.slice129 = state.slice129 & ~state.slice43;
    state.slice129 = state.slice135 ^ state.slice129;
    state.slice135 = state.slice43 | state.slice5;
    state.slice135 = state.slice112 ^ state.slice135;
    state.slice135 = state.slice135 | state.slice121;
    state.slice135 = state.slice124 ^ state.slice135;
    state.slice135 = state.slice35 & state.slice135;
    state.slice135 = state.slice140 ^ state.slice135;
    state.slice135 = state.slice27 & ~state.slice135;
    state.slice159 = state.slice43 | state.slice159;
    state.slice159 = state.slice112 ^ state.slice159;
    state.slice67 = state.slice159 ^ state.slice67;
    // slice159 = slice164 ^ slice43, where slice164 is slice51 & ~slice5. slice56 is reset to
    // slice159 ^ slice121 only after slice140 has read the older slice56.
    state.slice159 = state.slice164 ^ state.slice43;
    state.slice140 = state.slice121 & state.slice159;
    state.slice140 = state.slice56 ^ state.slice140;
    state.slice56 = state.slice159 ^ state.slice121;
    state.slice74 = state.slice56 ^ state.slice74;
    state.slice135 = state.slice74 ^ state.slice135;
    state.slice135 = state.slice135 ^ state.slice86;
    state.slice159 = state.slice121 & ~state.slice159;
    state.slice159 = state.slice129 ^ state.slice159;
    state.slice159 = state.slice35 & state.slice159;
    state.slice159 = state.slice164 ^ state.slice159;
    // slice27 gates the last step before each result. slice159 is masked by ~slice27 before
    // joining slice104 for slice46, while slice77 and slice118 are ANDed with slice27 before
    // joining slice139 for slice6 and slice88 for slice20.
    state.slice159 = state.slice27 & ~state.slice159;
    // slice164 = slice5 ^ (slice5 & ~slice43) reduces to slice5 & slice43. For example, slice5 = 1
    // and slice43 = 0 give 1 ^ 1 = 0.
    state.slice164 = state.slice5 & ~state.slice43;
    state.slice164 = state.slice5 ^ state.slice164;
    state.slice104 = state.slice164 ^ state.slice104;
    state.slice104 = state.slice35 & ~state.slice104;
    state.slice104 = state.slice67 ^ state.slice104;
    state.slice159 = state.slice104 ^ state.slice159;
    state.slice46 = state.slice159 ^ state.slice46;
    state.slice159 = state.slice43 | state.slice51;
    state.slice159 = state.slice112 ^ state.slice159;
    state.slice77 = state.slice159 ^ state.slice77;
    state.slice77 = state.slice35 & ~state.slice77;
    state.slice77 = state.slice140 ^ state.slice77;
    state.slice77 = state.slice77 & state.slice27;
    state.slice77 = state.slice139 ^ state.slice77;
    // slice6 is updated only after every use of it as a gate in the slice60 and slice52 blocks.
    // Updating it earlier would change those terms too.
    state.slice6 = state.slice77 ^ state.slice6;
    state.slice77 = state.slice43 | state.slice5;
    state.slice141 = state.slice77 ^ state.slice141;
    state.slice118 = state.slice118 & ~state.slice43;
    state.slice118 = state.slice35 & state.slice118;
    state.slice118 = state.slice141 ^ state.slice118;
    state.slice118 = state.slice27 & state.slice118;
    state.slice118 = state.slice88 ^ state.slice118;
    state.slice20 = state.slice118 ^ state.slice20;
    // slice89 (slice34 ^ slice2) is ANDed with slice26, XORed with slice157 (slice2 & ~slice34)
    // and with the slice86-gated slice103, ORed with slice105 and XORed with slice113 into
    // slice45.
    state.slice89 = state.slice26 & state.slice89;
    state.slice89 = state.slice157 ^ state.slice89;
    state.slice103 = state.slice89 ^ state.slice103;
    state.slice103 = state.slice105 | state.slice103;
    state.slice103 = state.slice113 ^ state.slice103;
    state.slice45 = state.slice103 ^ state.slice45;
    // slice113 = slice29 ^ (slice53 | slice45 | slice29) reduces to (slice53 | slice45) &
    // ~slice29. slice89 reduces to slice53 & ~slice45, and slice157 is slice45 & ~slice53. Lanes
    // with slice53 = slice45 = 1 give 0 in the last two.
    state.slice103 = state.slice45 | state.slice29;
    state.slice113 = state.slice53 | state.slice103;
    state.slice113 = state.slice29 ^ state.slice113;
    state.slice89 = state.slice53 | state.slice45;
    state.slice89 = state.slice45 ^ state.slice89;
    state.slice157 = state.slice45 & ~state.slice53;
  }
}

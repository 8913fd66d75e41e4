package edu.evvovex.cs.qsspcsassmblr;

/**
 * Represents part of a quasispecies by a string of characters and its beginning offset
 * within the quasispecies.
 */
public class Read implements Comparable<Read> {
	/**
	 * The offset of this <code>Read</code> within larger quasispecie.
	 */
	private final int beginning;
	/**
	 * The sequence of this <code>Read</code>.
	 */
	private final String sequence;

	/**
	 * Creates a new <code>Read</code> with the given sequence and offset.
	 * @param sequence The sequence of the new <code>Read</code>.
	 * @param beginning The offset of the new <code>Read</code> within the quasispecie.
	 */
	public Read(String sequence, int beginning) {
		// Checked only when assertions are enabled.
		assert 0 <= beginning;

		this.sequence = sequence;
		this.beginning = beginning;
	}
	
	@Override
	public int compareTo(Read rhs) {
		// Reads sort by beginning, then end, then sequence; equals and hashCode follow the same
		// fields.
		int i = getBeginning() - rhs.getBeginning();
		int j = (0 == i ? getEnd() - rhs.getEnd() : i);
		return 0 == j ? getSequence().compareTo(rhs.getSequence()) : j;	
	}
	
	/**
	 * Checks if this read is contained in the given quasispecies.
	 * @param quasispecies The quasispecies in which to check containment.
	 * @return {@code true} if this read is contained in
	 * {@code quasispecies}, and {@code false} otherwise.
	 */
	public boolean containedIn(String quasispecies) {
		int end = getEnd();
		// The length is checked first so substring cannot run past the string. "CG" at 1 in
		// "ACGT": end 3, substring(1,3) is "CG", so true.
		return end <= quasispecies.length()
			&& quasispecies.substring(getBeginning(), end).equals(getSequence());
	}
	
	/**
	 * Checks if the span of the specified <code>Read</code> lies entirely within
	 * the span of this <code>Read</code>. Only positions are compared, not characters.
	 * @param rhs The <code>Read</code> whose span to check.
	 * @return <code>true</code> If the specified <code>Read</code> begins no earlier and ends
	 * no later than this <code>Read</code>; otherwise <code>false</code>.
	 */
	public boolean isPart(Read rhs) {
		return this.getBeginning() <= rhs.getBeginning() && rhs.getEnd() <= this.getEnd();
	}

	@Override
	public boolean equals(Object object) {
		// The exact class must match, so a subclass instance never equals a Read.
		return this == object || (
				null != object
				&& Read.class == object.getClass() 
				&& 0 == compareTo((Read) object));
	}

	public int getBeginning() {
		return beginning;
	}

	public int getEnd() {
		return getBeginning() + getLength();
	}

	public int getLength() {
		return getSequence().length();
	}
	
	/**
	 * Returns the sequence represented by this <code>Read</code>.
	 * @return The sequence.
	 */
	public String getSequence() {
		return sequence;
	}
	
	@Override
	public int hashCode() {
		return getSequence().hashCode() ^ getBeginning();
	}
	
	/**
	 * Returns a <code>Read</code> equaling what this <code>Read</code>
	 * would be if the specified <code>Read</code> were appended to it. 
	 * <code>lhs.merge(rhs, mistakes)</code> is equivalent to
	 * <code>lhs.subread(lhs.getBeginning(), rhs.getEnd())</code> if 
	 * <code>lhs.overlaps(rhs, mistakes) == true</code>.
	 * @param rhs The <code>Read</code> to append to the end of this <code>Read</code>.
	 * @param mistakesE The number of mistakes to allow in the characters that collectively 
	 * represent the same sequence.
	 * @return A <code>Read</code> equal to a <code>Read</code> representing the concatenation of 
	 * this <code>Read</code> and the specified <code>Read</code>.
	 * 
	 */
	public Read merge(Read rhs, int mistakesE) {
		assert overlaps(rhs, mistakesE);
		// Characters of rhs that overlap this read are dropped, so this read's own characters win.
		// "ACGT"@0 merged with "GTTA"@2: end 4, rhs.subread(4,6) is "TA", result "ACGTTA"@0.
		return new Read(getSequence().concat(rhs.subread(getEnd(), rhs.getEnd()).getSequence()), 
				getBeginning());
	}
	

	public boolean contains(Read rhs, int mistakes) {
		int beginning = rhs.getBeginning();
		int end = rhs.getEnd();
		boolean contains = false;
		if (getBeginning() <= beginning && end <= getEnd()) {
			try {
				// Read.equals also compares the beginning, which both sides share here.
				contains = subread(beginning, end).equals(rhs);
			} catch (Exception e) {
				System.out.println("Failed at contains");
				System.out.println(this);
				System.out.println(rhs);
				System.out.println("begin=" + beginning +"," + "end=" +end);
			}
			if (!contains) {
				int count = 0;
				// Positions that match, or where either side is 'N', cost nothing. The loop stops
				// as soon as count goes past mistakes, so with mistakes 1, a second mismatch makes
				// count 2 and the test below fails.
				for (int i = beginning; i < end && 
						( this.sequence.charAt(i - this.getBeginning()) == rhs.sequence.charAt(i - beginning)
						   || this.sequence.charAt(i - this.getBeginning()) =='N' 
						   || rhs.sequence.charAt(i - beginning) =='N'  
						   ||  ++count <= mistakes ); i++);
						if( count <= mistakes ) {
							contains = true;
						}


			}
		}
		if (getBeginning() <= beginning && end <= getEnd() && contains) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if the specified <code>Read</code> begins inside this <code>Read</code>
	 * and ends after it, with the overlapping part matching.
	 * <code>lhs.overlaps(rhs, mistakes);</code> should be equivalent to the result of 
	 * <code>lhs.subread(rhs.getBeginning(), lhs.getEnd()).equals(rhs.subread(rhs.getBeginning(), lhs.getEnd()))</code>
	 * allowing for a specified number of mistakes.
	 * @param rhs The <code>Read</code> to check for overlap with this <code>Read</code>.
	 * @param mistakes The number of mistakes to allow in the characters that collectively 
	 * represent the same sequence.
	 * @return <code>true</code> If this <code>Read</code> overlaps with the specified 
	 * <code>Read</code>; otherwise <code>false</code>.
	 */
	public boolean overlaps(Read rhs, int mistakes) {
		int beginning = rhs.getBeginning();
		int end = getEnd();
		boolean overlaped = false;
		// All three bounds are strict: a read that starts at the same place or ends inside this
		// one does not overlap. "ACGT"@0 and "GTAA"@2 overlap on positions 2 to 3.
		if (getBeginning() < beginning && beginning < end && end < rhs.getEnd()) {
			try {
				overlaped = subread(beginning, end).equals(rhs.subread(beginning, end));
			} catch (Exception e) {
				System.out.println("Failed at overlap");
				System.out.println(this);
				System.out.println(rhs);
				System.out.println("begin=" + beginning +"," + "end=" +end);
			}
			if (!overlaped) {
				int count = 0;
				// Same counting as contains: 'N' on either side is not a mismatch, and the loop
				// stops once count exceeds mistakes.
				for (int i = beginning; i < end && 
						(this.sequence.charAt(i - this.getBeginning()) == rhs.sequence.charAt(i - beginning)
						   || this.sequence.charAt(i - this.getBeginning()) =='N'
						   || rhs.sequence.charAt(i - beginning) =='N' 
						   ||  ++count <= mistakes ); i++);
						if( count <= mistakes ) {
							overlaped = true;
						}

			}
		}
		if (getBeginning() < beginning && beginning < end && end <  rhs.getEnd() && overlaped) {
			return true;
		} else {
			return false;
		}
	}

	public Read subread(int beginning, int end) {
		int temp = getBeginning();
		assert temp <= beginning && beginning < end && end <= getEnd();
		
		// Bounds are absolute positions. "ACGT"@5 subread(6,8) gives "CG"@6, and an empty range
		// fails the assertion.
		return new Read(getSequence().substring(
				beginning - temp, end - temp), 
				beginning);
	}
	
	@Override 
	public String toString() {
		return String.format("%s,%d", getSequence(), getBeginning());
	}

	public int numberMismatches(Read rhs) {
		// After the swap this is the shorter read; equal lengths never swap, so the recursion is
		// at most one level deep.
		if (rhs.getLength() < this.getLength()) {
			return rhs.numberMismatches(this);
		}
		int beginning = rhs.getBeginning();
		int end = this.getEnd();
		// This read must start no later than rhs, end no later than rhs, and share at least one
		// position with it.
		if (getBeginning() <= beginning && beginning < end &&  end <= rhs.getEnd()) {

			int mismatches = 0;

			if (!subread(beginning, end).equals(rhs.subread(beginning, end))) {
				for (int i = beginning; i < end; i++) {
					// Only positions where both characters differ and neither is 'N' count.
					if (this.sequence.charAt(i - this.getBeginning()) != rhs.sequence.charAt(i - beginning) &&
							(this.sequence.charAt(i - this.getBeginning()) != 'N' && rhs.sequence.charAt(i - beginning) != 'N') ) {
						mismatches++;

					}
				}
				return mismatches;
			}
			return mismatches;
		}else {
			// -1 means the spans do not fit that layout; it is not a count.
			return -1;
		}
	}
}

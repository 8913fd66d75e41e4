package edu.evvovex.cs.qsspcsassmblr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 
 * Maps quasispecies to frequencies.
 */
public class Population implements Map<String, Number> {
	/** The <code>Map</code> that this <code>Population</code> delegates to. */
	private final Map<String, Number> delegate;
	
	/**
	 * Creates a new <code>Map</code> containing the quasispecies loaded from a given
	 * file as keys, each mapped to its relative frequency in the population.
	 * @param filename The filename to load from, in the format specified by
	 * {@link String#format}.
	 * @param args Arguments to be used to create an actual filename by formatting
	 * {@code filename}.
	 * @return A <code>Map</code> containing the quasispecies and their frequencies
	 * from the file.
	 */
	private static Map<String, Number> loadPopulation(
			String filename, Object... args) {
		BufferedReader in = null;
		
		// Stays true unless an IOException was caught, so a failing close() never hides the first
		// read error.
		boolean returnNormally = true;
		
		try {
			Main.log("loading population...");
			Map<String, Number> delegate = new HashMap<String, Number>();
			double sum = 0.0;
			
			in = new BufferedReader(new FileReader(
					String.format(filename, args)));
			// Each line must be "name,frequency"; a line without a comma throws
			// ArrayIndexOutOfBoundsException, and a non-numeric frequency throws
			// NumberFormatException.
			for(String line = in.readLine(); null != line; line = in.readLine()) {
				String[] parts = line.split(",");
				double frequency = Double.parseDouble(parts[1]);
				delegate.put(parts[0], frequency);
				sum += frequency;
			}
			
			// Setting values through the entry set is not a structural change, so iterating while
			// rescaling is allowed. Frequencies 2 and 6 give sum 8 and become 0.25 and 0.75. If
			// every frequency is 0, each value becomes NaN.
			for (Entry<String, Number> entry : delegate.entrySet()) {
				entry.setValue(entry.getValue().doubleValue() / sum);
			}
			
			Main.log("%d quasispecies loaded.%n", delegate.size());
			return delegate;
		} catch (IOException ioException) {
			ioException.printStackTrace();
			returnNormally = false;
			// The IOException is printed and then rethrown unchecked, so callers need no throws
			// clause.
			throw new RuntimeException(ioException);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ioException) {
					// A close failure is rethrown only when no earlier IOException is already on
					// its way out.
					if (returnNormally)
						throw new RuntimeException(ioException);
				}
			}
		}
	}
	
	/**
	 * This method doesn't take into account the relative frequency.
	 * Creates a new <code>Map</code> containing the quasispecies loaded from a given
	 * file as keys and each mapped to 0.
	 * @param filename The filename to load from, in the format specified by
	 * {@link String#format}.
	 * @param args Arguments to be used to create an actual filename by formatting
	 * {@code filename}.
	 * @return A <code>Map</code> containing the quasispecies from the file,
	 * each mapped to 0.
	 */
	static Map<String, Number> loadPopulationFake(
			String filename, Object... args) {
		BufferedReader in = null;

		boolean returnNormally = true;

		try {
			Main.log("loading population...");
			Map<String, Number> delegate = new HashMap<String, Number>();
			in = new BufferedReader(new FileReader(
					String.format(filename, args)));
			for(String line = in.readLine(); null != line; line = in.readLine()) {
				// The whole line, commas included, becomes the key, and every value is 0.0.
				delegate.put(line, 0.0);
			}

			Main.log("%d quasispecies loaded.%n", delegate.size());
			return delegate;
		} catch (IOException ioException) {
			ioException.printStackTrace();
			returnNormally = false;
			throw new RuntimeException(ioException);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ioException) {
					if (returnNormally)
						throw new RuntimeException(ioException);
				}
			}
		}
	}
	
	/**
	 * Converts a <code>Map</code> containing paths and their relative frequencies
	 * to a <code>Population</code> using the sequences of the paths as the keys.
	 * @param paths The <code>Map</code> to convert.
	 * @return A <code>Population</code> containing the paths' sequences and relative frequencies.
	 */
	public static Population pathsToPopulation(Map<Path, Number> paths) {
		Map<String, Number> delegate = new HashMap<String, Number>();
		for (Entry<Path, Number> entry : paths.entrySet()) {
			// Two paths with the same sequence share one key, and whichever comes later in
			// iteration order keeps its value.
			delegate.put(entry.getKey().getSequence(), entry.getValue());
		}
		return new Population(delegate);
	}
		
	/**
	 * Constructs a new <code>Population</code> delegating to a given <code>Map</code>.
	 * @param delegate The <code>Map</code> to delegate to.
	 */
	private Population(Map<String, Number> delegate) {
		// The map is wrapped unmodifiable, so clear, put, putAll and remove throw
		// UnsupportedOperationException, and entry setValue does too.
		this.delegate = Collections.unmodifiableMap(delegate);
	}
	
	/**
	 * Constructs a new <code>Population</code> containing the quasispecies loaded from a given
	 * file as keys, each mapped to its relative frequency in the population.
	 * @param filename The filename to load from, in the format specified by
	 * {@link String#format}.
	 * @param args Arguments to be used to create an actual filename by formatting
	 * {@code filename}.
	 */
	public Population(String filename, Object... args) {
		// The loaded values are already rescaled to sum to 1.
		this(loadPopulation(filename, args));
	}
	
	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return delegate.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return delegate.containsValue(value);
	}

	@Override
	public Set<java.util.Map.Entry<String, Number>> entrySet() {
		return delegate.entrySet();
	}

	@Override
	public boolean equals(Object o) {
		return delegate.equals(o);
	}

	@Override
	public Number get(Object key) {
		return delegate.get(key);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Set<String> keySet() {
		return delegate.keySet();
	}

	@Override
	public Number put(String key, Number value) {
		return delegate.put(key, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends Number> t) {
		delegate.putAll(t);
	}

	@Override
	public Number remove(Object key) {
		return delegate.remove(key);
	}
	
	/**
	 * Saves the <code>Population</code> to file.
	 * @param filename The filename to save to, in the format specified by
	 * {@link String#format}.
	 * @param args Arguments to be used to create an actual filename by formatting
	 * {@code filename}.
	 */
	public void save(String filename, Object... args) {	
		PrintWriter out = null;
		try {
			Main.log("saving population...");
			out = new PrintWriter(
					new FileWriter(String.format(filename, args)));
			for (Map.Entry<String, Number> entry : entrySet()) {
				// %f writes six decimals, so reloading gives rounded values, which loadPopulation
				// then rescales by their sum.
				out.format("%s,%f%n", entry.getKey(), entry.getValue());
			}
			Main.log("%d quasispecies saved.%n", size());
		} catch (IOException ioException) {
			throw new RuntimeException(ioException);
		} finally {
			if (null != out) out.close();
		}
	}
	
	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public Collection<Number> values() {
		return delegate.values();
	}
}

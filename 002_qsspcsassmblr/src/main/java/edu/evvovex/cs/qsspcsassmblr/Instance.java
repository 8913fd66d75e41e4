/*
 * Holds a sorted, read-only list of Read objects built in one of three ways: sampled from weighted
 * sequences, copied from another instance with random letter substitutions, or parsed from a text
 * file of "sequence,beginning" lines. Each way runs a static builder that fills and sorts an
 * ArrayList, and the private constructor wraps that list as unmodifiable. All List methods forward
 * to the wrapped list, so reads can be queried and iterated, but every mutator throws
 * UnsupportedOperationException. save writes the reads back one per line.
 */
package edu.evvovex.cs.qsspcsassmblr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

public class Instance implements List<Read> {
	/**
	 * Source of random samples; each randomObject call draws one value independently.
	 */
	private static interface Distribution<T> {
		T randomObject();
	}
	
	/**
	 * Picks keys with probability proportional to their weights. Each key is stored at the running
	 * total of the weights before it, and a draw takes the floor entry of a uniform point in [0,
	 * total). For A=1 and B=3 the keys are 0→A and 1→B with total 4; a random 0.2 gives 0.8, so A,
	 * and 0.5 gives 2.0, so B. A zero weight is overwritten by the next key or sits at the total,
	 * so it is never drawn. An empty map gives a null floor entry.
	 */
	private static <T> Distribution<T> discreteDistribution(Map<T, ? extends Number> frequencies) {
		double sum = 0;
		final NavigableMap<Double, T> delegate = new TreeMap<Double, T>();
		for (Map.Entry<T, ? extends Number> entry : frequencies.entrySet()) {
			delegate.put(sum, entry.getKey());
			sum += entry.getValue().doubleValue();
		}
		final double finalSum = sum;
		return new Distribution<T>() {
			@Override
			public T randomObject() {
				return delegate.floorEntry(finalSum * Math.random()).getValue();
			}
		};
	}
	
	/**
	 * Reads "name,weight" lines into a map, where a repeated name keeps its last weight.
	 * returnNormally stops a failing close from replacing an IOException already thrown while
	 * reading.
	 */
	private static Map<String, ? extends Number> readPopulation(String filename, Object... args) {
		BufferedReader in = null;
		boolean returnNormally = true;
		try {
			Main.log("loading population...");
			Map<String, Number> result = new HashMap<String, Number>();
			in = new BufferedReader(new FileReader(String.format(filename, args)));
			String line = in.readLine();
			while (line != null) {
				String[] parts = line.split(",");
				result.put(parts[0], Double.parseDouble(parts[1]));
				line = in.readLine();
			}
			Main.log("%d qspses loaded.%n", result.size());
			return result;
		} catch (IOException ioException) {
			returnNormally = false;
			throw new RuntimeException(ioException);
		}  finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioException) {
					if (returnNormally) {
						throw new RuntimeException(ioException);
					}
				}
			}
		}
	}
	
	/**
	 * Box-Muller transform: sqrt(-2·variance·ln U1)·cos(2π·U2) has mean 0 and the given variance,
	 * and mean is added afterwards.
	 */
	private static Distribution<Number> normalDistribution(final double mean, final double variance) {
		assert variance > 0;
		return new Distribution<Number>() {
			@Override
			public Number randomObject() {
				return Math.sqrt(-2.0 * variance * Math.log(Math.random())) * Math.cos(2.0 * Math.PI * Math.random()) + mean;
			}
		};
	}
	
	/**
	 * Uniform over [min, max), since Math.random lies in [0, 1).
	 */
	private static Distribution<Number> uniformDistribution(final double min, final double max) {
		assert min <= max;
		return new Distribution<Number>() {
			@Override
			public Number randomObject() {
				return (max - min) * Math.random() + min;
			}
		};
	}	
	
	/**
	 * Each read takes a sequence chosen by weight and a normal length that intValue truncates
	 * toward zero.
	 */
	private static ArrayList<Read> generateInstance(Map<String, ? extends Number> population, int numberOfReads, double readLengthMean, double readLengthVariance) {
		assert numberOfReads >= 0 && 0.0 < readLengthMean && 0.0 < readLengthVariance;
		
		Main.log("generating instance...");
		ArrayList<Read> delegate = new ArrayList<Read>();
		Distribution<Number> readLengthDistribution = normalDistribution(readLengthMean, readLengthVariance);
		Distribution<String> populationDistribution = discreteDistribution(population);
		while (delegate.size() < numberOfReads) {
			String quasispecies = populationDistribution.randomObject();
			int readLength = readLengthDistribution.randomObject().intValue();
			// With an exclusive bound of length − readLength + 1, the truncated start ranges over
			// 0..length − readLength; a 10-letter sequence and readLength 4 give starts 0 to 6.
			int beginning = uniformDistribution(0.0, quasispecies.length() - readLength + 1).randomObject().intValue();
			// A draw that still does not fit, such as a negative length or one longer than the
			// sequence, prints its indices and is dropped, and the loop draws again until the
			// count is reached.
			try {
			delegate.add(new Read(quasispecies.substring(beginning, beginning + readLength), beginning));
			}catch(StringIndexOutOfBoundsException e){
				System.out.println(beginning);
				System.out.println(beginning + readLength);
				System.out.println(quasispecies.length());
			}
		}
		
		Collections.sort(delegate);
		
		Main.log("%d reads generated.%n", delegate.size());
		return delegate;
	}
	/**
	 * Copies each read with its beginning kept, replacing each letter with probability genError by
	 * a letter drawn from ACTGU.
	 */
	private static ArrayList<Read> generateGenError(List<Read> reads, double genError) {
		Main.log("generating genotype errors...");
		String letter="ACTGU";
		ArrayList<Read> delegate = new ArrayList<Read>();
		Random r = new Random();
		int pos;
		for (Read read : reads) {
			String sequence="";
			for (int i=0; i<read.getSequence().length(); i++)
			{
				if (r.nextDouble() <=genError)
				{
					pos=r.nextInt(letter.length());
					// When the drawn letter equals the original, the neighbour in ACTGU is used,
					// the previous one or the next at index 0, so an ACTGU letter always changes;
					// T drawn as T becomes C, and A drawn as A becomes C.
					sequence+= (letter.charAt(pos)==read.getSequence().charAt(i))?(pos>0)?letter.charAt(pos-1):letter.charAt(pos+1):letter.charAt(pos) ;
				} else {
					sequence+=read.getSequence().charAt(i);
				}
			}
			delegate.add(new Read(sequence, read.getBeginning()));
		}
		
		Collections.sort(delegate);
		
		Main.log("%d reads with genotyping errors generated.%n", delegate.size());
		return delegate;
	}
	/**
	 * Same parsing and close handling as readPopulation, but each line gives a read and its
	 * beginning, and the reads are sorted.
	 */
	private static ArrayList<Read> loadInstance(String filename,Object... args) {
		BufferedReader in = null;
		boolean returnNormally = true;
		try {
			Main.log("loading instance...");
			ArrayList<Read> delegate = new ArrayList<Read>();
			in = new BufferedReader(new FileReader(String.format(filename, args)));
			String line = in.readLine();
			while (line != null) {
				String[] parts = line.split(",");
				delegate.add(new Read(parts[0], Integer.parseInt(parts[1])));
				line = in.readLine();
			}
			Collections.sort(delegate);
			Main.log("%d reads loaded.%n", delegate.size());
			return delegate;
		} catch (IOException ioException) {
			returnNormally = false;
			throw new RuntimeException(ioException);
		}  finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioException) {
					if (returnNormally) {
						throw new RuntimeException(ioException);
					}
				}
			}
		}
	}
	/**
	 * Set once to an unmodifiable view; getDelegate and subList return views of it.
	 */
	private final List<Read> delegate;
	
	private Instance(ArrayList<Read> delegate) {
		this.delegate = Collections.unmodifiableList(delegate);
	}
	
	public Instance(Map<String, ? extends Number> population, int numberOfReads, double readLengthMean, double readLengthVariance) {
		this(generateInstance(population, numberOfReads, readLengthMean, readLengthVariance));
	}
	public Instance(Instance inst, double genError) {
		this(generateGenError(inst.delegate, genError));
	}
	
	public Instance(String filename, Object... args) {
		this(loadInstance(filename, args));
	}
	
	/**
	 * Like every mutator below, this reaches the unmodifiable list and throws
	 * UnsupportedOperationException.
	 */
	@Override
	public void add(int index, Read element) {
		delegate.add(index, element);
	}

	@Override
	public boolean add(Read o) {
		return delegate.add(o);
	}

	@Override
	public boolean addAll(Collection<? extends Read> c) {
		return delegate.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends Read> c) {
		return delegate.addAll(index, c);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean contains(Object o) {
		return delegate.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	/**
	 * Follows the List contract, so an Instance equals any list with the same reads in the same
	 * order.
	 */
	@Override
	public boolean equals(Object o) {
		return delegate.equals(o);
	}

	@Override
	public Read get(int index) {
		return delegate.get(index);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public int indexOf(Object o) {
		return delegate.indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Iterator<Read> iterator() {
		return delegate.iterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		return delegate.lastIndexOf(o);
	}

	@Override
	public ListIterator<Read> listIterator() {
		return delegate.listIterator();
	}

	@Override
	public ListIterator<Read> listIterator(int index) {
		return delegate.listIterator(index);
	}

	@Override
	public Read remove(int index) {
		return delegate.remove(index);
	}

	@Override
	public boolean remove(Object o) {
		return delegate.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return delegate.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return delegate.retainAll(c);
	}
	
	/**
	 * Only a failure to open the file becomes a RuntimeException, because PrintWriter records
	 * later write errors instead of throwing.
	 */
	public void save(String filename,Object... args) {
		PrintWriter out = null;
		try {
			Main.log("saving instance...");
			out = new PrintWriter(new FileWriter(String.format(filename,args)));
			for (Read read : this) {
				out.println(read);
			}
			Main.log("done.%n");
		}catch (IOException ioException) {
			throw new RuntimeException(ioException);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	@Override
	public Read set(int index, Read element) {
		return delegate.set(index, element);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public List<Read> subList(int fromIndex, int toIndex) {
		return delegate.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}
	
	public List<Read> getDelegate() {
		return delegate;
	}
	@Override
	public <T> T[] toArray(T[] a) {
		return delegate.toArray(a);
	}
}

package edu.evvovex.cs.qsspcsassmblr.experiments;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/*
 * Provides some file input-output functionality
 * 
 */
public class SimpleFileIO {
    /**
     * Save a map to a file
     * 
     * @param <TKey>
     *            Type of keys in collection
     * @param <TValue>
     *            Type of values in collection
     * @param filename
     *            Filename to save to (the string can contain formatting symbols
     *            if args exist
     * @param map
     *            The map to save
     * @param format
     *            The format to use for each key,value pair in the map
     * @param args
     *            Additional arguments to use for the string formatting in the
     *            filename
     */
    @SuppressWarnings("unchecked")
    public static <TKey, TValue> void saveMap(String filename, Map<TKey, TValue> map, String format, Object... args) throws IOException {
        save(filename, getEntryList(map, format), args);
    }

    /**
     * Save a map to a file
     * 
     * @param <TKey>
     *            Type of keys in collection
     * @param <TValue>
     *            Type of values in collection
     * @param filename
     *            Filename to save to (the string can contain formatting symbols
     *            if args exist
     * @param map
     *            The map to save
     * @param comparator
     *            The comparator used to sort the entries
     * @param format
     *            The format to use for each key,value pair in the map
     * @param args
     *            Additional arguments to use for the string formatting in the
     *            filename
     */
    @SuppressWarnings("unchecked")
    public static <TKey, TValue> void saveMap(String filename, Map<TKey, TValue> map,
                                              Comparator<Map.Entry<TKey, TValue>> comparator, String format, Object... args) throws IOException {
        // A null or empty format falls back to "%s:%s%n". save() adds its own "\n" after that line
        // separator, so entries come out separated by an empty line.
        List<Map.Entry<TKey, TValue>> tmp = getEntryList(map, (format == null || format.equals("")) ? "%s:%s%n"
                : format);

        // Sorts the copied entries, not the map. Collections.sort is stable, so equal entries keep
        // map iteration order.
        Collections.sort(tmp, comparator);
        save(filename, tmp, args);
    }

    /**
     * Saves a collection of objects to a file
     * 
     * @param <T>
     *            Type of item in the collection
     * @param filename
     *            File name to save to (string can hold formatting strings if
     *            args exist)
     * @param objs
     *            Collection of objects to save
     * @param args
     *            Additional arguments to use for string formatting of filename
     */
    public static <T> void save(String filename, Collection<T> objs, Object... args) throws IOException {
        // The same args format the filename and are passed on. An open failure is thrown.
        save(new FileOutputStream(String.format(filename, args)), objs, args);
    }

    public static <T> void save(OutputStream stream, Collection<T> objs, Object... args) throws IOException {
        PrintWriter out = null;
        try {
            // Closing the PrintWriter also closes the caller's stream, so the stream cannot be
            // reused after this call. PrintWriter records write errors instead of throwing them.
            out = new PrintWriter(stream);
            for (T o : objs) {
                // Each element's toString() becomes one line. A null element throws
                // NullPointerException.
                out.write(o.toString() + "\n");
            }
        } finally {
            if (out != null)
                out.close();
        }
    }

    /**
     * Reads a list of strings from a text file
     * 
     * @param filename
     *            Filename to read from
     * @return Collection of strings each on separate line in file
     * 
     * @throws IOException
     */
    static public Collection<String> readStrings(String filename) throws IOException {
        Collection<String> result = new ArrayList<>();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filename));

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, and blank lines stay in the result as empty strings.
                result.add(line.trim());
            }
        } finally {
            if (reader != null)
                reader.close();
        }

        return result;
    }

    /**
     * Reads a map from a file
     * 
     * @param <T1>
     *            The type of keys in the resulting map
     * @param <T2>
     *            The type of values in the resulting map
     * @param filename
     *            Filename to read from
     * @param keyClass
     *            The class of the keys, built from their text by its String constructor
     * @param valueClass
     *            The class of the values, built the same way
     * @return The map built from the key,value pairs in the file
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     */
    @SuppressWarnings("unchecked")
    public static <T1, T2> Map<T1, T2> read(String filename, Class<T1> keyClass, Class<T2> valueClass) throws IOException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            ClassNotFoundException {
        Map<T1, T2> map = new HashMap<>();
        Collection<String> strs = SimpleFileIO.readStrings(filename);

        Constructor<?> keyConstructor = keyClass.getConstructor(String.class);
        Constructor<?> valueConstructor = valueClass.getConstructor(String.class);

        for (String s : strs) {
            StringTokenizer st = new StringTokenizer(s, " ");
            // Lines with fewer than two space-separated tokens are skipped, and tokens past the
            // second are ignored. A repeated key keeps the value from the later line.
            if (st.countTokens() > 1) {
                map.put((T1) keyConstructor.newInstance(st.nextToken()),
                        (T2) valueConstructor.newInstance(st.nextToken()));
            }
        }

        return map;
    }

    private static <TKey, TValue> List<Map.Entry<TKey, TValue>> getEntryList(Map<TKey, TValue> map, final String format) {
        // A null map gives an empty list, so save() writes an empty file.
        if (map == null)
            return new ArrayList<>();

        List<Map.Entry<TKey, TValue>> tmp = new ArrayList<Map.Entry<TKey, TValue>>(map.size());
        for (Map.Entry<TKey, TValue> k : map.entrySet()) {
            // Wraps a copy of each entry so that toString() applies format to the key, then the
            // value. With "%s:%s%n", key "x" and value 3 give "x:3" plus a line separator.
            tmp.add(new AbstractMap.SimpleEntry<TKey, TValue>(k) {

                @Override
                public String toString() {
                    return String.format(format, getKey(), getValue());
                }

            });
        }

        return tmp;
    }
}

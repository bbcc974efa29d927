package de.lorronix.inf.ti.graphterm;

import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse ist ein simpler Kommandozeilenparser.
 */
class CommandLine {
    /**
     * Per-option record; param keeps the argument as typed so error messages can quote it.
     */
    private static class ObjectData {
        public String  param;
        public boolean used;
        public Object  object;

        public ObjectData(String param, Object object) {
            this.param  = param;
            this.object = object;
            this.used   = false;
        }
    }
    
    private Map<String, String>     aliases; // { shortcut String -> long String }
    private Map<String, ObjectData> values;  // { param name -> value data }
    private List<String>            files;   // { filename string }
    
    private static void warning(String s) {
        System.out.println(s); // TODO: GUI
    }

    public CommandLine() {
        aliases = new HashMap<String, String>();
        values  = new HashMap<String, ObjectData>();
        files   = new ArrayList<String>();
    }

    /**
     * Aliases are resolved inside parse, so they only take effect if registered before parse is
     * called.
     */
    public void addAlias(String sho, String lng) {
        aliases.put(sho, lng);
    }

    private String getOption(String sho) {
        String lng = aliases.get(sho);
        return (lng == null) ? sho : lng;
    }
    
    /**
     * A repeated key overwrites the earlier entry. For example, "--a=5" yields key a holding
     * Integer 5.
     */
    private void parseParam(String param) {
        String data;
        if (param.startsWith("--")) data = param.substring(2);
        else if (param.startsWith("-") || param.startsWith("/")) data = param.substring(1);
        else data = param; // muss nicht unbedingt ein Fehler sein
        // p <= 0 covers both a missing '=' and a leading '='; "-=x" is stored as the flag "=x".
        int p = data.indexOf('=');
        if (p <= 0) {
            // -option ohne Wert gilt als bool
            values.put(getOption(data), new ObjectData(param, Boolean.TRUE));            
        } else {
            String key   = getOption(data.substring(0, p));
            String value = data.substring(p + 1);
            try {
                // "-n=007" becomes Integer 7. Values outside int range, such as "-n=99999999999",
                // stay Strings, so getInt then throws.
                int ival = Integer.parseInt(value);
                values.put(key, new ObjectData(param, Integer.valueOf(ival)));
            } catch (NumberFormatException e) {
                values.put(key, new ObjectData(param, value));
            }                
        }        
    }
    
    public void parse(String[] args) {
        for (int nr = 0; nr < args.length; nr++) {
            final String param = args[nr]; 
            // A lone "-" and anything not starting with "-", including "/x", are collected as file
            // names.
            if (param.length() >= 2 && param.startsWith("-")) {
                parseParam(param);
            } else {
                files.add(param);                
            }
        }
    }
    
    /**
     * Diese Funktion sollte aufgerufen werden, wenn die <b>key</b> eine String (bzw. irgendein Objekt)
     * ist. Wenn kein Wert gefunden werden kann, wird <b>deflt</b> verwendet.
     * @param key Name des Kommandozeilenparameters (ohne -/-- oder =)
     * @param deflt Default-Wert, wenn nichts anderes gefunden wird
     */
    public String getString(String key, String deflt) {
        ObjectData data = values.get(key);
        if (data == null) return deflt;
        data.used = true;
        // A bare flag yields "true" here.
        return data.object.toString();           
    }

    /**
     * Diese Funktion sollte aufgerufen werden, wenn die <b>key</b> ein Integer ist. Wenn
     * ein falscher Typ oder gar kein Wert vorhanden ist, wird bei Typ-Fehler eine {@link CommandLineException} 
     * geworfen, bei fehlendem Wert die <b>deflt</b> verwendet.
     * @param key Name des Kommandozeilenparameters (ohne -/-- oder =)
     * @param deflt Default-Wert, wenn nichts anderes gefunden wird
     * @throws CommandLineException 
     */
    public int getInt(String key, int deflt) throws CommandLineException {
        ObjectData data = values.get(key);
        if (data == null) return deflt;
        // Marked used before the type check, so an option that makes getInt throw is still not
        // reported as unused.
        data.used = true;
        if (data.object instanceof Integer) return ((Integer) data.object).intValue();
        throw new CommandLineException(CommandTextInfo.getCommandText(GuiContext.getSimpleGuiString("error.cl.req.int"), data.param, data.object.toString()));            
    }

    
    /**
     * Kommandozeilenparameter sind in erster Linie bools ...
     * @throws CommandLineException 
     */
    public boolean getBoolean(String key, boolean deflt) throws CommandLineException {
        ObjectData data = values.get(key);
        if (data == null) return deflt;
        data.used = true;
        // Integers count as booleans: "-v=0" is false, any other number is true.
        if (data.object instanceof Integer) return ((Integer) data.object).intValue() != 0;
        if (data.object instanceof Boolean) return ((Boolean) data.object).booleanValue();
        throw new CommandLineException(CommandTextInfo.getCommandText(GuiContext.getSimpleGuiString("error.cl.req.bool"), data.param, data.object.toString()));
    }
    
    /**
     * ... und im zweiten Linie bools ...
     * @throws CommandLineException 
     */
    public boolean getBoolean(String key) throws CommandLineException {
        return getBoolean(key, false);
    }
    
    /**
     * Bei Bedarf kann eine Warning ausgegeben werden, wenn Kommandozeilenparameter
     * angegeben sind, die nicht verwendet wurden.
     */
    public void warnForUnusedOptions() {
        String txt = null;
        for (Map.Entry<String, ObjectData> entry : values.entrySet()) {
            ObjectData value = entry.getValue();
            if (!value.used) {
                // The message template is fetched once, and only if some option is unused. Warning
                // order follows the HashMap and is unspecified.
                if (txt == null) txt = GuiContext.getSimpleGuiString("error.cl.optionNotUsed");
                warning(CommandTextInfo.getCommandText(txt, entry.getKey()));
            }
        }
    }
    
    public List<String> getFiles() {
        // This is a read-only view, not a copy, so files added by later parse calls show up in it.
        return Collections.unmodifiableList(files);
    }
}

package proguard;

import java.io.File;
import java.io.IOException;

/**
* This WordReader is a dummy line reader. It returns the lines of a given
* array, along with file name the arguments.
*/
public class ArgumentWordReader extends WordReader
{
    private final    String[] arguments;
    private          int      index = 0;


    /**
     * Creates a new ArgumentWordReader for the given array of arguments.
     * @param arguments the array of arguments.
     */
    public ArgumentWordReader(String[] arguments, File originFile)
    {
        super(originFile);
        this.arguments = arguments;
    }


    // Implementations for WordReader.

    protected String nextLine() throws IOException
    {
        return index < arguments.length ?
            arguments[index++] :
            null;
    }


    protected String lineLocationDescription()
    {
        return "argument number "+index;
    }


    // Small utility methods.

    public static void main(String[] args)
    {
        try
        {
            WordReader reader = new ArgumentWordReader(args, null);

            try
            {
                while (true)
                {
                  String word = reader.nextWord(false);
                  if (word == null)
                  {
                      System.exit(-1);
                  }
                  System.err.println("["+word+"]");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}

import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

class DatabaseExample
{ public static void main(String[] args)
  { JCTable people = new JCTable("PEOPLE");

    // The string form takes space-separated NAME=value pairs in one call.
    people.insert("FIRST_NAME=Alan LAST_NAME=Porter YEAR_OF_BIRTH=1973 HEIGHT=5.92");  // add one row of data using String method

    JCRow row = new JCRow(people);                               // create a row
    row.setString("FIRST_NAME","Peter");
    row.setString("LAST_NAME","Hollis");
    row.setInt("YEAR_OF_BIRTH",1973);
    people.insert(row);                                          // add it to database

    // The same row object is reused; each insert is made after its fields are set.
    row.setString("FIRST_NAME","Vera");
    row.setString("LAST_NAME","Sorensen");
    row.setInt("YEAR_OF_BIRTH",1954);
    people.insert(row);                                          // add it to database again

    row.setString("FIRST_NAME","Tobias");
    row.setString("LAST_NAME","Hollis");
    row.setInt("YEAR_OF_BIRTH",1974);
    people.insert(row);                                          // add it to database again

    // Sets FIRST_NAME to Oscar wherever FIRST_NAME equals Peter.
    people.update("FIRST_NAME","Oscar","FIRST_NAME","=","Peter");        // update a row

    // Matches rows born before 1974: Alan, Oscar and Vera, but not Tobias.
    JCRow[] allChildren = people.select("YEAR_OF_BIRTH","<",1974);      // find rows that match criteria

    for (int i = 0; i < allChildren.length; i++)                 // display results
    { System.out.println("" + allChildren[i].getString("FIRST_NAME") + " " + allChildren[i].getString("LAST_NAME"));
    }
  }
}

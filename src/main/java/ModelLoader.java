/*
 * Caches models by name: getModel loads "name.xml" through Model3DMatrix on the first request and
 * returns that same instance afterwards, until dropModel removes it.
 */
import java.util.Hashtable;

class ModelLoader
{
  private Hashtable loadedModels=new Hashtable();
  
  public ModelLoader(){}
  
  public Model3DMatrix getModel(String name)
  { Model3DMatrix result=(Model3DMatrix)loadedModels.get(name);
    if(result==null)
    { result=new Model3DMatrix(name+".xml");
      if(result==null)return null;
      loadedModels.put(name,result);
    }
    return result;
  }
  
  public void dropModel(String name)
  { loadedModels.remove(name);
  }
  
  public void dropAllUnusedModels(){}

}

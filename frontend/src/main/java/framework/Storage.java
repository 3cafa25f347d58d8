/*
 * Keeps one shared model of a framework: joints as nodes of the inherited adjacency graph, plus
 * lists of bars, bearings and external forces, a string metadata map and a map from normalized
 * joint keys to node indices. Every add or remove clears the calculated flag, registers or
 * unregisters the element with the paint device and notifies each StorageListener through
 * frameworkChanged. Adding or removing bars and bearings also moves the shared "forceID" counter
 * in Settings up or down. A paint device must be registered before reset or any add or remove,
 * because those calls use it without a null check.
 */
package framework;

import frontend.Calculator;
import frontend.Settings;

import graph.Adjacency;
import graph.AdjacencyNode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import library.Library;

import painting.PaintDevice;
import painting.Paintable;

import storage.StorageDevice;

import xmlparser.DOMWriteable;

public class Storage extends Adjacency implements DOMWriteable, StorageDevice
{
   /**
    * Listeners are notified in the order they were added, and addListener keeps each listener only
    * once.
    */
   private ArrayList<StorageListener> listeners = new ArrayList<StorageListener>();

    // speichert die Assoziationen zwischen Knoten-Schlüsseln und Knoten-Indizes
   private HashMap<String, Integer> jointMappings = new HashMap<>();

   private ArrayList<Bar> barsArray = new ArrayList<>();
   private ArrayList<Bearing> bearingsArray = new ArrayList<>();
   private ArrayList<Force> forcesArray = new ArrayList<>();
   private HashMap<String, String> metaData = new HashMap<>();

   @Deprecated
   private int sizeX, sizeY;

   private PaintDevice paintDevice = null;
   /**
    * Holds the current group of preview paintables so the whole group can be taken off the paint
    * device in one call.
    */
   private Paintable[] tempPaintable;
   private boolean calculated;
   private static boolean initialized;
   private static Storage storage;

   /**
    * The instance is created lazily on the first call, and every later call returns that same
    * instance.
    */
   public static Storage getStorage()
   {
      if(!initialized)
      {
         storage = new Storage();
         initialized = true;
         return storage;
      }
      return storage;
   }

   private Storage()
   {
      // The starting size comes from Settings, falling back to 500 by 300 when no value is stored.
      sizeX = Settings.getSettings().getInt("frameworkWidth", 500);
      sizeY = Settings.getSettings().getInt("frameworkHeight", 300);
   }

   /**
    * setzt alle Daten (außer Größe) des Zwischenspeichers auf 0 zurück
    */
   public void reset(){
      metaData.clear();
      barsArray.clear();
      forcesArray.clear();
      bearingsArray.clear();
      jointMappings.clear();
      removeNodes();

      paintDevice.unregisterAllPaintables();
      // Putting the counter back to -1 makes the first bar added afterwards raise it to 0.
      Settings.getSettings().putInt("forceID", -1);
      metaDataChanged();
   }

   public void registerPaintDevice(PaintDevice paintDevice)
   {
      this.paintDevice = paintDevice;
   }

   /**
    * Any preview group is removed before the lasting paintable is registered, so previews never
    * outlive a real edit.
    */
   public void registerPaintable(Paintable paintable)
   {
      unregisterTempPaintable();
      paintDevice.registerPaintable(paintable);
   }

   public void registerTempPaintable(Paintable[] tempPaintable)
   {
      // A new preview group replaces the old one instead of adding to it.
      unregisterTempPaintable();
      this.tempPaintable = tempPaintable;
      for(Paintable paintable : tempPaintable)
         paintDevice.registerPaintable(paintable);
   }

   public void unregisterPaintable(Paintable paintable)
   {
      paintDevice.unregisterPaintable(paintable);
   }

   public void unregisterTempPaintable()
   {
      if(tempPaintable != null)
         for(Paintable paintable : tempPaintable)
            unregisterPaintable(paintable);
      tempPaintable = null;
   }
   
   public PaintDevice getPaintDevice()
   {
      return paintDevice;
   }
   
   public void repaint()
   {
      paintDevice.repaint();
   }
   
   @Deprecated
   public int getSizeX(){
      return sizeX;
   }
   
   @Deprecated
   public int getSizeY(){
      return sizeY;
   }

    @Deprecated
    public boolean setSizeX(int x){
        if(x>= sizeX){
            sizeX = x;
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean setSizeY(int y){
        if(y >= sizeY){
            sizeY = y;
            return true;
        }
        return false;
    }

    @Override
    public boolean addNode(AdjacencyNode node)
    {
        // Joints are routed through addJoint so that they are also painted and announced to
        // listeners, and every other node type is rejected.
        if(node instanceof Joint)
        {
            addJoint((Joint)node);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeNode(AdjacencyNode node) {
        if(node instanceof Joint)
            return removeJoint((Joint) node);
        return false;
    }

    public String getMetaData(String option)
   {
      return metaData.get(option);
   }

   public void setMetaData(String key, String value)
   {
      metaData.put(key, value);
      // Every put notifies listeners, even when the value stored for the key does not change.
      metaDataChanged();
   }
    public Set<Map.Entry<String, String>> getMetaDataEntries()
    {
        // This is the map's live entry view, so changes made through it do not call
        // metaDataChanged.
        return metaData.entrySet();
    }

    public boolean containsJoint(Joint joint)
    {
        return hasNodeAttached(joint);
    }
    
    public boolean containsBar(Bar bar)
    {
        return barsArray.contains(bar);
    }
    
    public boolean containsBearing(Bearing bearing)
    {
        return bearingsArray.contains(bearing);
    }
    
    public boolean containsForce(Force force)
    {
        return forcesArray.contains(force);
    }
    
    /**
     * Returns -1 if the assignment is not a Bar, so callers can pass any FrameworkForce without
     * checking its type first.
     */
    public int barIndexOf(FrameworkForce assignment)
    {
        if(assignment instanceof Bar)
            return indexOf((Bar)assignment);
        return -1;
    }
    
    public int bearingIndexOf(FrameworkForce assignment)
    {
        if(assignment instanceof Bearing)
            return indexOf((Bearing) assignment);
        return -1;
    }
    
    public int forceIndexOf(FrameworkForce assignment)
    {
        if(assignment instanceof Force)
            return indexOf((Force) assignment);
        return -1;
    }

    public int indexOf(Joint joint)
    {
        if(containsJoint(joint))
            return nodes.indexOf(joint);
        return -1;
    }
    
    public int indexOf(Bar bar)
    {
        if(containsBar(bar))
            return barsArray.indexOf(bar);
        return -1;
    }
    
    public int indexOf(Bearing bearing)
    {
        if(containsBearing(bearing))
            return bearingsArray.indexOf(bearing);
        return -1;
    }
    
    public int indexOf(Force force)
    {
        if(containsForce(force))
            return forcesArray.indexOf(force);
        return -1;
    }

    public int addJoint(Joint joint)
    {
        return addJoint(joint, null);
    }

    public int addJoint(Joint joint, String jointKey)
    {
        // Keys are stored trimmed and lower-cased, so " A " and "a" name the same joint.
        if(jointKey != null)
            jointKey = jointKey.trim().toLowerCase();

        // Joints that are not yet created, are already present, or carry a key that is already
        // taken are refused with -1 before anything changes.
        if(!joint.created() || nodes.contains(joint) || (jointKey != null && jointMappings.containsKey(jointKey)))
            return -1;

        if(super.addNode(joint))
        {
            if(jointKey != null)
                jointMappings.put(jointKey, getNodeIndex(joint));
            setCalculated(false);
            registerPaintable(joint);
            frameworkChanged();
            return getNodeIndex(joint);
        }
        else
            return -1;
    }

    public int addBar(Bar bar)
    {
        // A bar is refused if it is not created or is already stored.
        if(!bar.created() || containsBar(bar))
            return -1;
        
        Joint joint = bar.getStartJoint();
        // Missing end joints are added through addNode, so they have no key and cannot be found by
        // getJoint(String).
        if(!hasNodeAttached(joint))
            addNode(joint);
        
        joint = bar.getEndJoint();
        if(!hasNodeAttached(joint))
            addNode(joint);
        
        barsArray.add(bar);
        setCalculated(false);
        registerPaintable(bar);
        int currentForceID = Settings.getSettings().getInt("forceID");
        Settings.getSettings().putInt("forceID", currentForceID+1);
        frameworkChanged();
        // The bar was appended, so its index is the last position in the list.
        return barsArray.size()-1;
    }
    
    public int addBearing(Bearing bearing)
    {
        if(!bearing.created() || containsBearing(bearing))
            return -1;
        bearingsArray.add(bearing);
        setCalculated(false);
        registerPaintable(bearing);
        // The counter goes up by one for each bearing and by two for a FIXED one, because the
        // second put overwrites the first: from 3 it ends at 4, or at 5 for FIXED.
        int currentForceID = Settings.getSettings().getInt("forceID");
        Settings.getSettings().putInt("forceID", currentForceID+1);
        if(bearing.getType() == Library.BearingType.FIXED)
            Settings.getSettings().putInt("forceID", currentForceID+2);
        frameworkChanged();
        return bearingsArray.indexOf(bearing);
    }
    
    public int addForce(Force force)
    {
        if(containsForce(force))
            return -1;
        forcesArray.add(force);
        setCalculated(false);
        registerPaintable(force);
        frameworkChanged();
        return forcesArray.indexOf(force);
    }

    public Joint getJoint(int index)
    {
        Joint j;
        try {
            // Out-of-range indices end in the caught IndexOutOfBoundsException and give null
            // instead of an exception.
            if ((j = (Joint) nodes.get(index)) == null)
                return null;
            return j;
        }catch(IndexOutOfBoundsException eIOOBE){ return null;
        }
    }

    public Joint getJoint(String jointKey)
    {
        Joint j;
        try{
            // A key that is not mapped gives -1, which the list lookup rejects with the caught
            // exception, so the result is null; the key is not normalized here, as
            // mapJointKeyToIndex explains.
            if ((j = (Joint) nodes.get(mapJointKeyToIndex(jointKey))) == null)
                return null;
            return j;
        }catch(IndexOutOfBoundsException eIOOBE){ return null;
        }
    }
    
    public Bar getBar(int index)
    {
        Bar a;
        try{
            if((a = barsArray.get(index)) == null)
                return null;
            return a;
        }catch(IndexOutOfBoundsException eIOOBE){return null;}
    }
    
    public Bearing getBearing(int index)
    {
        Bearing b;
        // Unlike the other getters, this one does not catch an out-of-range index, so the caller
        // must pass a valid position.
        if((b = bearingsArray.get(index)) == null)
            return null;
        return b;
    }
    
    public Force getForce(int index)
    {
        Force f;
        try{
            if((f = forcesArray.get(index)) == null)
                return null;
            return f;
        }catch(IndexOutOfBoundsException eIOOBE){return null;}
    }

    public Joint getNearestJoint(Point2D p, double maxAllowedDistance)
    {
        Joint nearestJoint = null;
        // Each hit shrinks the limit to its own distance, so the closest joint strictly inside the
        // limit wins: with limit 10 and joints at 7 and then 4, the result is the one at 4. On a
        // tie the first joint found is kept.
        for(Joint point : getJointsArray()) 
            if(Math.abs(point.getPoint().distance(p)) < maxAllowedDistance)
            {
                nearestJoint = point; 
                maxAllowedDistance = Math.abs(point.getPoint().distance(p));
            }
        return nearestJoint;

    }
    
    public Joint getNearestConnectableJoint(Point2D p, double maxAllowedDistance)
    {
        Joint nearestJoint = null;
        // Joints are picked here by the same closest-within-limit search as in getNearestJoint.
        for(Joint point : getJointsArray()) 
            if(Math.abs(point.getPoint().distance(p)) < maxAllowedDistance)
            {
                nearestJoint = point; 
                maxAllowedDistance = Math.abs(point.getPoint().distance(p));
            }
        return nearestJoint;
    }
    
    public Bar getNearestBar(Point2D p, double maxAllowedDistance)
    {
        Bar nearestBar = null;
            for(Bar bar : getBarsArray())
            {
                double abVectorX = bar.getEndJoint().getPoint().getX() - bar.getStartJoint().getPoint().getX();
                // The Y difference is taken start minus end, and the cross product below adds
                // instead of subtracts, so the result is the negated standard cross product. The
                // absolute value then makes the sign irrelevant.
                double abVectorY = bar.getStartJoint().getPoint().getY() - bar.getEndJoint().getPoint().getY();
                double otherVectorX = p.getX() - bar.getStartJoint().getPoint().getX();
                double otherVectorY = p.getY() - bar.getStartJoint().getPoint().getY();
                double distanceAB = Math.sqrt(abVectorX * abVectorX + abVectorY * abVectorY);
                double crossproduct = otherVectorX * abVectorY + otherVectorY * abVectorX;
                // This is the distance from p to the infinite line through the bar. For a bar from
                // (0,0) to (10,0) and p at (5,3): cross = 5*0 + 3*10 = 30, divided by length 10
                // gives 3.
                double distanceBPoint = Math.abs(crossproduct/distanceAB);
                // The second test keeps p inside an ellipse around the bar's ends, so points far
                // beyond either end are not picked: in the example, 2*sqrt(34), about 11.7, is
                // less than 10 + 2*5 for a limit of 5. A zero-length bar gives NaN here, which
                // fails the comparison, so such a bar is never picked.
                if(distanceBPoint < maxAllowedDistance && bar.getEndJoint().getPoint().distance(p) +
                        bar.getStartJoint().getPoint().distance(p) < distanceAB + 2 * maxAllowedDistance)
                {
                    nearestBar = bar;
                    // The limit becomes the distance of this bar, so a later bar must lie closer
                    // to be picked.
                    maxAllowedDistance = distanceBPoint;
                }
            }
        return nearestBar;
    }
    
    public Bearing getNearestBearing(Point2D p, double maxAllowedDistance)
    {
        Bearing nearestBearing = null;
        for(Bearing bearing : getBearingsArray()) 
            if(Math.abs(bearing.getJoint().getPoint().distance(p)) < maxAllowedDistance)
            {
                nearestBearing = bearing; 
                maxAllowedDistance = Math.abs(bearing.getJoint().getPoint().distance(p));
            }
        return nearestBearing;
    }
    
    public Force getNearestForce(Point2D p, double maxAllowedDistance)
    {
        Force nearestForce = null;
            for(Force force : getExternalForcesArray())
            {
                Point2D force_P = Calculator.getForceComponents(force);
                // The Y component is negated before the cross product, and the product that
                // follows then equals the standard cross product of the force vector with the
                // offset from the joint.
                force_P.setLocation(force_P.getX(), -force_P.getY());
                // den Abstand Fadenkreuz<->Kraft berechnen
                double crossProductS = (force_P.getY() * (p.getX() - force.getJoint().getPoint().getX()) + 
                    (force_P.getX()* (p.getY() - force.getJoint().getPoint().getY())));
                    double distanceP = Math.abs(crossProductS / force_P.distance(0, 0));
                // Liegt das Fadenkreuz im Kraft-Rechteck ?
                if(distanceP < maxAllowedDistance)
                {   
                    // The second end of the force's segment is the joint point moved back by the
                    // force's components, so the segment has the length of the force vector.
                    Point2D otherP = new Point2D.Double(force.getJoint().getPoint().getX() - 
                            force_P.getX(),
                            force.getJoint().getPoint().getY() + force_P.getY());
                    // As with bars, this ellipse test limits hits to points near the segment and
                    // not just near its infinite line.
                    if(force.getJoint().getPoint().distance(p) + otherP.distance(p) < 
                            force_P.distance(0, 0) + 2 * maxAllowedDistance)
                    {
                        nearestForce = force;
                        maxAllowedDistance = distanceP;
                    }
                }	
            }
        return nearestForce;
    }
    
    /**
     * @return Liefert die Referenzen aller Knoten in einem Array zurück
     */
    public Joint[] getJointsArray()
    {
        // Each node is cast to Joint, which holds because addNode only admits joints.
        Joint[] joints = new Joint[nodes.size()];
        int i=0;
        for(AdjacencyNode node : nodes)
            joints[i++] = (Joint) node;
        return joints;
    }
    /**
     * @return Gibt alle Knoten als ArrayList<Joint> zurück
     */
    public ArrayList<Joint> getJointsList()
    {
        ArrayList<Joint> joints = new ArrayList<Joint>();
        for(AdjacencyNode node : nodes)
            joints.add((Joint) node);
        return joints;
    }

    public ArrayList<String> getJointsKeyList()
    {
        // Returns a copy of the keys in the map's own order, not in index order.
        return new ArrayList<String>(jointMappings.keySet());
    }
    
    /**
     * @return Die Liste aller Stäbe als Array
     */
    public ArrayList<Bar> getBarsArray()
    {
        // The list is a new copy, but the bars in it are the stored objects, so callers can
        // iterate while bars are removed.
        return new ArrayList<>(barsArray);
    }
    
    /**
     * @return Alle Auflager der Konstruktion als Array
     */
    public ArrayList<Bearing> getBearingsArray()
    {
        return new ArrayList<>(bearingsArray);
    }

    /**
     * @return Die Liste aller von der Konstruktion aufgenommenen äußeren Kräfte als Array
     */
    public ArrayList<Force> getExternalForcesArray()
    {
        return new ArrayList<>(forcesArray);
    }
    
    /**
     *Löscht den eingegebenen Knoten samt der an ihm hängenden Stäbe und Kräfte.
     *@param jointToDelete der zu löschende Knoten
     */
    public boolean removeJoint(Joint jointToDelete)
    {
        if(!containsJoint(jointToDelete))
            return false;
        // The index is read before removal because the key map and the later shift both need it.
        int jointIndex = nodes.indexOf(jointToDelete);
        super.removeNode(jointToDelete);
        // Der Schlüssel des Knotens wird frei, die folgenden Knoten rücken einen Index vor
        jointMappings.values().remove(jointIndex);
        // For keys a->0, b->1 and c->2, removing index 1 drops b and changes c to 1, while a stays
        // 0.
        jointMappings.replaceAll((key, index) -> index > jointIndex ? index - 1 : index);
        setCalculated(false);
        unregisterPaintable(jointToDelete);
        // The loop walks over a copy because removeBar changes barsArray during the loop.
        ArrayList<Bar> bars = getBarsArray();
        for(Bar bar : bars)
        {
            if(bar.getEndJoint().equals(jointToDelete) ||
                    bar.getStartJoint().equals(jointToDelete))
                removeBar(bar);
        }
        ArrayList<Force> forces = getExternalForcesArray();
        for(Force force : forces)
        {
            if(force.getJoint().equals(jointToDelete))
                removeForce(force);
        }
        frameworkChanged();
        return true;
    }
    
    public boolean removeBar(Bar barToDelete)
    {
        if(!containsBar(barToDelete))
            return false;
        Joint startJoint = barToDelete.getStartJoint();
        // The graph edge between the two ends is removed along with the bar, but the end joints
        // stay in the storage.
        startJoint.disconnectNode(barToDelete.getEndJoint());
        barsArray.remove(barToDelete);
        setCalculated(false);
        unregisterPaintable(barToDelete);
        int currentForceID = Settings.getSettings().getInt("forceID");
        // Lowers the shared counter by one, undoing the raise that addBar made.
        Settings.getSettings().putInt("forceID", currentForceID-1);
        frameworkChanged();
        return true;
    }
    
    public boolean removeBearing(Bearing bearingToDelete)
    {
        if(!containsBearing(bearingToDelete))
            return false;
        bearingToDelete.getJoint().removeAssignment(bearingToDelete);
        // A joint that has no assignment left after the bearing is taken off is removed too, which
        // also removes its bars and forces.
        if(!bearingToDelete.getJoint().hasAssignment())
            removeJoint(bearingToDelete.getJoint());
        bearingsArray.remove(bearingToDelete);
        setCalculated(false);
        unregisterPaintable(bearingToDelete);
        int forceCount = bearingToDelete.getForceCount();
        int currentForceID = Settings.getSettings().getInt("forceID");
        // The counter drops by the bearing's own force count, not by a fixed amount.
        Settings.getSettings().putInt("forceID", currentForceID - forceCount);
        frameworkChanged();
        return true;
    }

    public boolean removeForce(Force force)
    {
        if(!containsForce(force))
            return false;
        // Only the assignment is detached; the joint stays even if nothing else is attached to it.
        force.getJoint().removeAssignment(force);
        forcesArray.remove(force);
        setCalculated(false);
        unregisterPaintable(force);
        frameworkChanged();
        return true;
    }
    
    @Override
    public String toString()
    {
        String s = "Storage: "+nodes.size()+" Knoten, "+barsArray.size()+" Stäbe, "+bearingsArray.size()+" Auflager\n";
        s += "---------------------------------------\n";
        s += "\n Metadata:\n";
        for(Map.Entry<String, String> pair : metaData.entrySet())
            s += "  "+pair.getKey() + " = " + pair.getValue() + "\n";
        //Knoten auflisten
        s += "\n Knoten:\n";
        for(AdjacencyNode node : nodes)
            s+= "  #" + nodes.indexOf(node) +
                    ": "+ node.toString() + "\n";
        s += jointMappings.toString() + "\n";
        //Stäbe auflisten
        s+="\n Stäbe:\n";
        int barIndex = 0;
        for(Bar bar : barsArray)
            s+="  #"+ (barIndex++) +": "+bar.getID()
                    +" "+bar.toString()+"\n";
        //Auflager auflisten
        s += "\n Auflager:\n";
        int bearingIndex = 0;
        for(Bearing bearing : bearingsArray)
            s+= "  #"+ (bearingIndex++) +": "+bearing.getID()
                    +" "+bearing.toString()+"\n";
        //externe Kräfte auflisten
        s+="\n Kräfte:\n";
        int forceIndex = 0;
        for(Force force : forcesArray)
            s+="  #"+ (forceIndex++) +": "+force.toString()+"\n";
        //Adjacency auflisten
        s += "\n Adjacency:\n";
        s += super.toString();
        return s;
    }

    public static Point2D round(Point2D p)
    {
        // Snaps p to the grid in place and returns the same object: with grid size 10, (14, 26)
        // becomes (10, 30).
        double gridSize = Settings.getSettings().getDouble("dispGridSize");
        p.setLocation(gridSize*Math.round(p.getX()/gridSize),
                gridSize*Math.round( p.getY()/gridSize));
        return p;
    }

    /**
     * Looks up the key as given, without trimming or lower-casing. Callers must pass the
     * normalized form that addJoint stored. An unknown key gives -1.
     */
    public int mapJointKeyToIndex(String jointKey) {
        return jointMappings.getOrDefault(jointKey, -1);
    }


    public boolean isCalculated()
   {
      return calculated;
   }

    public void setCalculated(boolean calculated)
    {
        // Listeners hear only about real changes, so repeated calls with the same value stay
        // silent.
        if(calculated != this.calculated)
        {
            this.calculated = calculated;
            calculated(this.calculated);
        }
    }

    public final void addListener(StorageListener listener)
    {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public final void frameworkChanged()
    {
        for(StorageListener listener : listeners)
            listener.frameworkChanged();
    }

    public final void calculated(boolean calculated)
    {
        for(StorageListener listener : listeners)
            listener.calculated(calculated);
    }

    public final void metaDataChanged()
    {
        for(StorageListener listener : listeners)
            listener.metaDataChanged(metaData.entrySet());
    }

    @Override
    public String getDOMString()
    {
        // Only the metadata is written as a block of data elements; joints, bars, bearings and
        // forces are not part of this string.
        String output = "\n\t<metadata>\n";
        for(Map.Entry<String, String> entry : metaData.entrySet())
            output += String.format("\n\t\t<data key=\"%s\" value=\"%s\" />", escapeXml(entry.getKey()), escapeXml(entry.getValue()));
        output += "\n\t</metadata>";
        return output;
    }

    // maskiert Sonderzeichen für die Verwendung in XML-Attributen
    private static String escapeXml(String text)
    {
        if(text == null)
            return null;
        // The ampersand is replaced first; otherwise the ampersands of the entities added
        // afterwards would be escaped again, turning &lt; into &amp;lt;. A null key or value stays
        // null and is formatted as the text "null".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

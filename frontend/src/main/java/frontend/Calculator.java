package frontend;

import Jama.Matrix;

import framework.Bar;
import framework.Bearing;
import framework.FrameworkForce;
import framework.Joint;
import framework.Storage;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import library.Library;

/**
 * The calculator class calculates the forces in
 * the framework objects by using a Matrix
 *
 */
public class Calculator {

    //object only exists once
    private static Calculator calculator;
    
    //keep reference to the storage for
    //faster access
    private Storage storage;

    private Calculator(){
        //init attributes
        storage = Storage.getStorage();
    }

    /**
     * Created on first call and reused for every later calculation.
     */
    public static Calculator getCalculator(){
        if(calculator == null){
            calculator = new Calculator();
        }
        return calculator;
    }

    /**
     * Calculates the forces and assigns them to the
     * force objects
     * @return the solution matrix, or null if the framework
     *         is empty or cannot be solved
     */
    public Matrix calculate(){
        /*
         * Collect all objects from Storage
         */
        //joints
        Joint[] joints = storage.getJointsArray();

        //Bars
        ArrayList<Bar> bars = storage.getBarsArray();

        //Bearings
        ArrayList<Bearing> bearings = storage.getBearingsArray();

        /*
         * here we obtain the number of unknowns, which is the number of bar
         * forces as well as the number of bearing forces
         *
         * TODO: This counter is currently done by a call of count on the arraylist;
         * this operation should be improved by using a counter in a memory slot
         * which is constantly updated.
         */
        //if there are no items we will quit here
        if(joints.length == 0 || bearings.size() == 0 || bars.size() == 0){
            // Null is also returned when solving fails. The callers show one message for either
            // case.
            return null;
        }

        //number of bearing forces, added to the number of bars
        //to get the number of columns
        int offset = 0;

        //column index at the beginning of each bearing
        //due to each bearing's having a variable
        //number of forces, the start position in
        //the matrix needs to be accessible
        int[] startIndex = new int[bearings.size()];

        //this is the position the current bearing has in the bearing list
        int currentBearingIndex;

        //the first shift is the number of bars
        //this is the base for the next shift
        startIndex[0] = bars.size();

        //x unknowns
        offset += bearings.get(0).getForceCount();

        //loop through bearings (0 is skipped because it is already used)
        for(int i = 1; i < bearings.size(); ++i){
            //the difference between every two bearings
            //is the number of forces of the previous one

            //include previous bearing
            startIndex[i] = startIndex[i-1] + bearings.get(i-1).getForceCount();

            // Column layout: bar forces first, in storage order, then each bearing's forces in a
            // block. With 3 bars and bearings of 2 and 1 forces, startIndex is {3, 5}, offset is
            // 3, and the matrix has 6 columns.
            offset += bearings.get(i).getForceCount();
        }
        //finalize size of matrix
        Matrix fwMatrix = new Matrix(joints.length*2, (storage.getBarsArray().size() + offset));
        //matrix with (neg.) external forces
        Matrix extLoad = new Matrix(joints.length*2, 1);

        /*
         * Sort through the joints
         */
        //loop through each joint and create matrix rows from it
        //each joint takes two rows (x and y equation)

        //note when transferring objects from Storage they get NOT duplicated;
        //therefore it is prohibited to change any value of any object here
        for(int i = 0; i < joints.length; ++i){
            //this is the row on which the joint's equations will begin
            int rowOffset = i*2;

            //copy nearby bars
            //the size 0 tells java to create an array of
            //exactly the size needed for this collection
            Bar[] adjacentBars = joints[i].getAdjacentObjects().toArray(new Bar[0]);

            /*
             * calculate Bars
             */
            for(int j = 0; j < adjacentBars.length; ++j){
                //current index of the bar in storage, used as
                //the column of the bar force
                int indOfBar = storage.indexOf(adjacentBars[j]);

                //prefactor k depending on which end of the bar
                //is attached to the joint
                int k = (adjacentBars[j].isStartJoint(joints[i]) ? -1 : 1);

                //get direction vector
                double dirX = adjacentBars[j].getDirection().x;
                // Each joint gives two equations, row 2i for x and row 2i+1 for y, so the matrix
                // has 2 rows per joint.
                double dirY = adjacentBars[j].getDirection().y;

                //apply k factor
                dirX *= k;
                // k has opposite signs at the two ends of a bar, so the same bar force acts in
                // opposite directions on its two joints.
                dirY *= k;

                //put e_x and e_y into place
                fwMatrix.set(rowOffset, indOfBar, dirX);
                fwMatrix.set(rowOffset+1, indOfBar, dirY);
            }

            /*
             * calculate forces of the bearing
             */

            //get bearing forces which work on the joint
            ArrayList<FrameworkForce> joinedBearings =
                                joints[i].getBearings();

            for(int j = 0;
                    j < joinedBearings.size();
                    ++j){

                //set position in matrix by looking for the
                //force's bearing index
                currentBearingIndex = storage.bearingIndexOf(joinedBearings.get(j));

                //add each vector of the each force
                for(int k = 0; k < joinedBearings.get(j).getForceCount(); ++k){
                    //column of force k of this bearing:
                    //start column of the bearing plus the force number
                    int index = startIndex[currentBearingIndex] + k;

                        //x component of the force's direction
                        double kx = joinedBearings.get(j).getDirection(k).x;

                        // The bearing's column comes from startIndex and the bearing's position
                        // from bearingIndexOf. Both must follow the bearing order used to build
                        // startIndex.
                        fwMatrix.set(rowOffset, index, kx);

                        //y component of the force's direction
                        double ky = joinedBearings.get(j).getDirection(k).y;

                        fwMatrix.set(rowOffset+1, index, ky);
                }


            }

            /*
             * ...and add the external loads
             */

            //iterate the forces affecting joint i
            ArrayList<FrameworkForce> f = joints[i].getExternalForces();

            //SUM of all force-vectors point
            Point2D.Double largeForce = new Point2D.Double(0.0f,0.0f);

            for(int j = 0; j < f.size(); ++j){
                //each point holds the x,y components
                Point2D force = getForceComponents(f.get(j));

                //add the force onto the large vector
                largeForce.setLocation(

                        largeForce.getX() + force.getX(),
                        largeForce.getY() + force.getY()

                );

            }

            //the external loads go to the right side of the equations
            extLoad.set(rowOffset, 0, -largeForce.getX());
            // Loads are negated so that fwMatrix times the unknowns equals extLoad, which
            // expresses that the unknowns plus the loads sum to zero.
            extLoad.set(rowOffset+1, 0, -largeForce.getY());

        }//each joint


        // Both matrices are printed to standard output on every calculation.
        fwMatrix.print(7, 5);
        extLoad.print(8, 5);

        /*
         * Finally calculate now
         */

        //solving matrix
        Matrix solvedMatrix;

        try{
            // The rank must equal the number of equations, two per joint. Any shortfall throws
            // here, and the catch turns it into a null result.
            if(fwMatrix.rank() != extLoad.getRowDimension()){
                throw new Exception("Matrix is rank deficient");
            }


            //If no exception was thrown calculate now
            //get solution for bar forces
            solvedMatrix = fwMatrix.solve(extLoad);

            //assign new values to Storage
            for(Bar b : bars){
                // The bar's storage index is its column, as when building the matrix. Values are
                // rounded through Library.round with 10.
                b.setMagnitude(0, Library.round(solvedMatrix.get(storage.indexOf(b), 0), 10));
            }

            for(Bearing br : bearings){
                // This requires storage.indexOf(br) to give the same position as the
                // bearingIndexOf used when filling the columns.
                currentBearingIndex = storage.indexOf(br);

                // Writes force k from column startIndex plus k, the same offset used when building
                // the matrix.
                for(int k = br.getForceCount() - 1; k >= 0; --k){
                    br.setMagnitude(k, Library.round(solvedMatrix.get(startIndex[currentBearingIndex] + k, 0), 10));
                }

            }

            //everything is done we now can declare this
            //framework as calculated
            storage.setCalculated(true);

            //make scene redraw itself
            storage.repaint();

        }catch (Exception e){
            //this exception is thrown if the system
            //is rank deficient or cannot be solved
            solvedMatrix = null;

            // On any exception the calculated flag is left as it was, and only the message goes to
            // standard output.
            System.out.println(e.getMessage());

        }

        //return the matrix for further examination
        return solvedMatrix;


    }

    /*
     * Function to get individual force components
     * as a vector in cartesian coordinates.
     * Direction and magnitude are polar.
     */

    public static Point2D getForceComponents(FrameworkForce f){
        //very simply y = r * sin(phi)
        //and x = r * cos(phi)

        //angle of the direction vector
        double phi = f.getDirection(0).angle();

        //magnitude
        double magnitude = f.getMagnitude(0);

        //result is a point
        return new Point2D.Double(
                    magnitude * Math.cos(phi),
                    magnitude * Math.sin(phi)
                );
    }
}

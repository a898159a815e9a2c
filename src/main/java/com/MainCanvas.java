/*
 * Full-screen canvas that owns the game loop. getCanvas3D builds the single instance, whose
 * constructor starts GameManager and registers it as the input listener, and then starts a thread
 * running run. Each pass updates the manager, repaints synchronously, paces the frame, ticks
 * MenuUI and resets expired timed tasks, until the manager's state drops to 1 or below and the
 * MIDlet is destroyed. Input callbacks are forwarded to whichever listener is current.
 */
package com;

import com.MIDENIA.CWACommon;
import com.MIDENIA.KInputListener;
import com.MIDENIA.cwabase2d.CWADataManager;
import com.android.Util.AndroidUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable {

    private static KInputListener _listener;

    private static GameMIDLet _midlet;

    private static Thread _thread;

    public static long fps = 0;

    private static MainCanvas _c3d = null;

    private GameManager _mgr;
    public static int gameCount = 0;
    public static boolean superMode = false;

    /**
     * The thread is created in the constructor but started only here, after _c3d is assigned, so
     * getInstance already returns the canvas when run begins. Later calls ignore their argument.
     */
    public static MainCanvas getCanvas3D(GameMIDLet mid)
    {
        if ( _c3d == null )
        {
            _c3d = new MainCanvas(mid);
            _thread.start();
        }

        return _c3d;
    }

    public static MainCanvas getInstance()
    {
        return _c3d;
    }

    private MainCanvas(GameMIDLet mid)
    {
        setFullScreenMode(true);
        _midlet = mid;
        CWACommon.setFPS(60);
        CWACommon.setScreen((short)getWidth(),(short)getHeight());

        _mgr = GameManager.getInstance();

        _mgr.start();
        setListener(_mgr);

        _thread = new Thread(this);
    }

    public GameMIDLet getMIDlet()
    {
        return _midlet;
    }

    /**
     * The old listener gets onListen(false) before the new one gets onListen(true); passing null
     * only detaches.
     */
    public static void setListener( KInputListener listener )
    {
        if ( _listener != null )
        {
            _listener.onListen(false);

            _listener = null;
        }

        if ( listener != null )
        {
            listener.onListen(true);

            _listener = listener;
        }
    }

    protected void paint(Graphics g)
    {

        
            if ( _mgr.getState() > 1)
            {
                _mgr.render(g);
            }
    }

    public void run()
    {
        while ( _mgr.getState() > 1)
        {
            long startTime = System.currentTimeMillis();
            gameCount++;
            _mgr.update();
            repaint();
            // serviceRepaints waits until paint has run, so update and render alternate within one
            // pass.
            serviceRepaints();
            long endTime = System.currentTimeMillis();
            // getFPS is compared with elapsed milliseconds and used as the sleep length. If it
            // returns 60 and the frame took 20 ms, the thread sleeps 40 ms. superMode skips the
            // sleep and records the real frame time in fps.
            if( endTime - startTime < CWACommon.getFPS() ){
                if( !superMode ){
                    try{
                        Thread.sleep(CWACommon.getFPS() - (endTime - startTime));
                        fps = CWACommon.getFPS();
                    }catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }else
                    fps = endTime - startTime;
            }
            else
                fps = endTime - startTime;
            // MenuUI receives the frame time, but never less than the getFPS value.
            if( endTime - startTime <= CWACommon.getFPS())
                MenuUI.stoveUpdate( CWACommon.getFPS() );
            else
                MenuUI.stoveUpdate( (int)(endTime - startTime) );
        // Each taskComTime row holds a task id and a start time in milliseconds. A task in state 3
        // whose column 2 is not 1 is reset once column 6, counted in seconds, has passed since
        // that start.
        if( CWADataManager.taskComTime != null ){
                for( int i=0; i<CWADataManager.taskComTime.length; i++ ){
                    if( CWADataManager.taskInfo[(short)CWADataManager.taskComTime[i][0]][0] == 3 &&
                       CWADataManager.taskInfo[(short)CWADataManager.taskComTime[i][0]][2] != 1 ){
                        if( CWADataManager.taskInfo[(short)CWADataManager.taskComTime[i][0]][6]* 1000 + CWADataManager.taskComTime[i][1]
                           <= System.currentTimeMillis() ){
                            HeroControl.updateTaskState( (short)CWADataManager.taskComTime[i][0], 0 );
                            CWADataManager.taskInfo[ (short)CWADataManager.taskComTime[i][0] ][2] = 0;
                        }
                    }
                }
        }
        }
        _midlet.destroyApp(true);
    }

    protected void keyPressed(int key)
    {
        if ( _listener != null )
        {
            _listener.keyPressed( key );
        }
    }

    protected void keyReleased(int key)
    {
        if ( _listener!= null )
        {
            _listener.keyReleased( key );
        }
    }


    protected void pointerDragged(int x, int y)
    {
        if ( _listener!= null )
        {
            _listener.pointerDragged( x, y );
        }
    }

    protected void pointerPressed(int x, int y)
    {

        if ( _listener!= null )
        {
            _listener.pointerPressed( x, y );
        }
    }

    protected void pointerReleased(int x, int y)
    {
        if ( _listener!= null )
        {
            _listener.pointerReleased(x, y);
        }
    }

    public void hideNotify()
    {
        // Pauses both the game manager and the sound when the canvas is hidden.
        _mgr.pause();
        GameManager.getMusic().soundHideNoify();
    }
    
	public void showNotify()
	{

	}
	
	/**
	 * Reads one volume from AndroidUtil and applies it to channels 1 and 0.
	 */
	public void setMusic()
	{
        	byte volumnNum = (byte) AndroidUtil.getCurrentMusic(0);
		GameManager.getMusic().setVolumeValuse( (byte) 1, volumnNum);
		GameManager.getMusic().setVolumeValuse( (byte) 0, volumnNum );
	}
    
    
}

{"img":"http://splash.ads.example/splash.png","link":"http://splash.ads.example/landing","ade":"991231","adt":"3","nid":"s1","type":30,"country":"cn"}

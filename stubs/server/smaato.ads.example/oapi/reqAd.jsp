<html><body><a href="http://smaato.ads.example/landing">smaato banner</a></body></html>
